/*
 * Runs a coin shop screen that shows animated title art, the coin balance and four purchase
 * buttons, with a modal dialog laid over them. update sends input to updateMenu or
 * handleDialogTouch according to the shared static state, and present draws the same layers each
 * frame plus the dialog or an exit overlay. A button press records pendingAction, which update
 * hands to game.purchase once GameActivity.queryDone is true. Leaving the screen goes through
 * releaseAssets and then a LoadingScreen whose mode depends on fromStart.
 */
package ir.rentavik.choopan;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.Base64;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.TouchEvent;
import ir.rentavik.framework.implementation.AndroidGame;

import java.util.List;

public class KhrdScreen extends Screen
{
	/**
	 * The static fields keep the screen mode, dialog text and dialog code across instances of this
	 * screen, and other classes can set them.
	 */
	static ScreenState state = ScreenState.Running;
	static String dialogText = "\u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f ...";
	static String debugState = "";
	/**
	 * With 0 the dialog shows no button and back closes it; 1, 2 and 4 show one button label and 3
	 * shows another; tapping the button with 4 leaves the screen, and with 1 to 3 it closes the
	 * dialog.
	 */
	static int dialogCode = 0;
	Graphics graphics;
	float scale = AndroidGame.scale;
	Paint paint;
	/**
	 * Rotation of the title after its grow-in ends; updateMenu adds speed to it each frame and
	 * reverses speed at the limits.
	 */
	float swingAngle;
	int frameCount;
	/**
	 * Set by backButton; the next updateMenu leaves the screen, and until then present draws a
	 * dimmed three-dot overlay.
	 */
	boolean exitRequested;
	float speed = 0.1f;
	FloatOscillator titleAnim;
	FloatOscillator explanationAnim;
	FloatOscillator pulse;
	/**
	 * Purchase item 1 to 4 that is waiting for game.purchase; 0 means none is waiting.
	 */
	static int pendingAction;
	/**
	 * Only read here: 0 returns through LoadingScreen state 2, and any other value resets
	 * MainMenuScreen.mode and uses LoadingScreen state 1.
	 */
	static int fromStart;

	public KhrdScreen(Game game)
	{
		super(game);
		graphics = this.game.getGraphics();
		// Reads the stored balance into GameActivity.coins each time the screen is built.
		loadPrefs();
		titleAnim = new FloatOscillator(0, 1);
		explanationAnim = new FloatOscillator(0, 1);
		pulse = new FloatOscillator(1, 1);
		// pulse.value later scales naneImage vertically, configured between 1 and 1.05.
		pulse.configure(1, 1.05f);
		pulse.setMaxSteps(5000);
		paint = new Paint();
		paint.setTextSize(50 * scale);
		paint.setTextAlign(Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(GameAssets.typeface);
	}


	private void drawDialog(Graphics g)
	{
		g.drawARGB(155, 0, 0, 0);
		// The white box spans y 465 to 795, and the label at 120,705 sits inside the touch area
		// that handleDialogTouch tests (x 50 to 215, y 645 to 750).
		g.drawRect(0, 465, 720, 330, 0xffffffff);
		paint.setTextSize(50 * scale);
		// This leaves paint dark gray, and present sets it back to white at the start of the next
		// frame.
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Align.CENTER);
		g.drawMultilineString(dialogText, 360, 555, paint);
		if (dialogCode == 1 || dialogCode == 2 || dialogCode == 4)
		{
			g.drawString("\u062e\u0628",
					120, 705, paint);
		}
		if (dialogCode == 3)
		{
			g.drawString("\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647", 120, 705, paint);
		}

	}

	public static String decode(String encoded)
	{
		// Decodes with the platform default charset; malformed Base64 makes Base64.decode throw
		// IllegalArgumentException.
		return new String(Base64.decode(encoded, Base64.DEFAULT));
	}

	private void handleDialogTouch(List<TouchEvent> touchEvents)
	{
		int len = touchEvents.size();
		for (int i = 0; i < len; i++)
		{
			TouchEvent event = touchEvents.get(i);
			if (event.type != 1)
			{
				continue;
			}
			if (isTouched(event, 50, 645, 165, 105))
			{
				if (dialogCode == 4)
				{
					// Same exit routing as the back handling in updateMenu, except that
					// WordPuzzleScreen.state is not reset here.
					if (fromStart == 0)
					{
						releaseAssets();
						LoadingScreen.state = 2;

					} else
					{
						releaseAssets();
						MainMenuScreen.mode = 0;
						LoadingScreen.state = 1;
					}
					game.setScreen(new LoadingScreen(game));
					return;

				} else if (dialogCode == 1 || dialogCode == 2 || dialogCode == 3)
				{
					// Closing the dialog also clears GameActivity.dialogFlag.
					state = ScreenState.Running;
					GameActivity.dialogFlag = 0;
				}
			}
		}
	}

	private void updateMenu(List<TouchEvent> touchEvents, float deltaTime)
	{
		int len = touchEvents.size();
		frameCount++;
		// The two animations start at frames 20 and 50 and play a sound once each; they are counted in
		// frames, not deltaTime.
		if (frameCount == 20)
		{
			titleAnim.configure(0.2f, 1);
			GameAssets.bubbleSound.play(1.0f);
		}
		if (frameCount >= 20)
		{
			titleAnim.advanceBy(1, 0.05f);
		}
		if (frameCount == 50)
		{
			explanationAnim.configure(0.2f, 1);
			GameAssets.bubbleSound.play(1.0f);
		}
		if (frameCount >= 50)
		{
			explanationAnim.advanceBy(1, 0.05f);
		}
		pulse.step(0.001f, false, true);
		// Speed flips at the limits, so in steps of 0.1 the angle swings from -2 to 2 and back in
		// about 80 frames.
		if (swingAngle >= 2)
		{
			speed = -1 * 0.1f;
		}
		if (swingAngle <= -2)
		{
			speed = 0.1f;
		}
		swingAngle = swingAngle + speed;
		// Purchase buttons only work when the Cafe Bazaar store app is installed
		for (int i = 0; i < len; i++)
		{
			TouchEvent event = touchEvents.get(i);
			if (event.type != 1)
			{
				continue;
			}
			// Four 250 by 350 buttons in a 2x2 grid at x 75 and 400, y 505 and 905, mapped to
			// pendingAction 1 to 4.
			if (isTouched(event, 75, 505, 250, 350))
			{
				GameAssets.clickSound.play(1.0f);
				if (game.isPackageInstalled("com.farsitel.bazaar"))
				{
					// With dialogCode 0 the dialog shows dialogText and no button while update
					// waits to send the purchase; back can close it.
					state = ScreenState.dialogstate;
					pendingAction = 1;
					dialogCode = 0;
				} else
				{
					state = ScreenState.dialogstate;
					dialogCode = 1;
					dialogText = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627  \u00ab\u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u00bb \u0631\u0627 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f";
				}
			}
			if (isTouched(event, 400, 505, 250, 350))
			{
				GameAssets.clickSound.play(1.0f);
				if (game.isPackageInstalled("com.farsitel.bazaar"))
				{
					state = ScreenState.dialogstate;
					pendingAction = 2;
					dialogCode = 0;
				} else
				{
					state = ScreenState.dialogstate;
					dialogCode = 1;
					dialogText = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627  \u00ab\u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u00bb \u0631\u0627 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f";
				}
			}
			if (isTouched(event, 75, 905, 250, 350))
			{
				GameAssets.clickSound.play(1.0f);
				if (game.isPackageInstalled("com.farsitel.bazaar"))
				{
					state = ScreenState.dialogstate;
					pendingAction = 3;
					dialogCode = 0;
				} else
				{
					state = ScreenState.dialogstate;
					dialogCode = 1;
					dialogText = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627  \u00ab\u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u00bb \u0631\u0627 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f";
				}
			}
			if (isTouched(event, 400, 905, 250, 350))
			{
				GameAssets.clickSound.play(1.0f);
				if (game.isPackageInstalled("com.farsitel.bazaar"))
				{
					state = ScreenState.dialogstate;
					pendingAction = 4;
					dialogCode = 0;
				} else
				{
					state = ScreenState.dialogstate;
					dialogCode = 1;
					dialogText = "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627  \u00ab\u06a9\u0627\u0641\u0647 \u0628\u0627\u0632\u0627\u0631 \u00bb \u0631\u0627 \u0646\u0635\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f";
				}
			}
		}
		// Runs on the frame after backButton; releaseAssets comes before setScreen so this
		// screen's images are dropped before the loading screen starts.
		if (exitRequested)
		{
			if (fromStart == 0)
			{
				releaseAssets();
				LoadingScreen.state = 2;
				game.setScreen(new LoadingScreen(game));
				WordPuzzleScreen.state = GameState.READY;
			} else
			{
				releaseAssets();
				MainMenuScreen.mode = 0;
				LoadingScreen.state = 1;
				game.setScreen(new LoadingScreen(game));
			}

		}

	}


	private boolean isTouched(TouchEvent event, int x, int y, int w, int h)
	{
		// The bounds are strict, so for integer coordinates the box x=75, w=250 accepts x 76 to
		// 323 and its edge pixels do not register.
		return (event.x > x && event.x < x + w - 1 && event.y > y && event.y < y + h - 1);
	}

	private void releaseAssets()
	{
		// After this, present and updateMenu would dereference null, so it is called only right
		// before switching screens.
		graphics = null;
		paint = null;
		titleAnim = null;
		explanationAnim = null;
		pulse = null;
		GameAssets.shopHeader = null;
		GameAssets.shopFooter = null;
		GameAssets.shopTitle = null;
		GameAssets.naneImage = null;
		GameAssets.shopExplanation = null;
		System.gc();
	}

	@Override
	public void pause()
	{
		System.out.println("khrdScreen ........... pause");
		// Clearing pendingAction stops a purchase from being sent after the app returns from
		// pause.
		pendingAction = 0;
	}

	@Override
	public void update(float deltaTime)
	{
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		// Waits for GameActivity.queryDone, then resets pendingAction so game.purchase runs once
		// per button press.
		if (pendingAction != 0 && GameActivity.queryDone)
		{
			game.purchase(pendingAction);
			pendingAction = 0;
		}
		if (state == ScreenState.Running)
		{
			updateMenu(touchEvents, deltaTime);
			debugState = "Running";
		}
		// This is not an else, so if updateMenu has just opened the dialog, handleDialogTouch sees
		// the same touch list in this frame.
		if (state == ScreenState.dialogstate)
		{
			handleDialogTouch(touchEvents);
			debugState = "dialogstate";
		}
	}

	@Override
	public void resume()
	{
		System.out.println("khrdScreen ........... resume");
	}

	@Override
	public void present(float deltaTime)
	{

		paint.setColor(Color.WHITE);
		graphics.drawImage(GameAssets.shopHeader, 0, 0);
		// While titleAnim is active, its value scales the title; after that the title is drawn
		// rotated by swingAngle, unless the value ended at 0 or below.
		if (titleAnim.active)
		{
			graphics.drawScaledImage(360, 160, titleAnim.value, titleAnim.value,
					GameAssets.shopTitle, 139, 84);
		} else if (titleAnim.value > 0)
		{
			graphics.drawRotatedImage(swingAngle, 360, 160, GameAssets.shopTitle,
					139, 84);
		}
		if (explanationAnim.active)
		{
			graphics.drawScaledImage(162, 286, explanationAnim.value, explanationAnim.value,
					GameAssets.shopExplanation, 162, 240);
		} else if (explanationAnim.value > 0)
		{
			graphics.drawImage(GameAssets.shopExplanation, 162, 240);
		}

		// Scales by 1 horizontally and by pulse.value vertically.
		graphics.drawScaledImage(100, 370, 1, pulse.value,
				GameAssets.naneImage, 0, 180);

		graphics.drawImage(GameAssets.shopFooter, 0, 302);
		graphics.drawString("" + GameActivity.coins, 145, 60, paint);

		if (state == ScreenState.dialogstate)
		{
			drawDialog(graphics);
		}
		if (exitRequested)
		{
			graphics.drawARGB(180, 0, 0, 0);
			graphics.drawCircle(300, 640, 20, Color.WHITE, Style.FILL);
			graphics.drawCircle(360, 640, 20, Color.WHITE, Style.FILL);
			graphics.drawCircle(420, 640, 20, Color.WHITE, Style.FILL);

		}

	}


	@Override
	public void dispose()
	{
		System.out.println("khrdScreen ........... dispose");
	}

	@Override
	public void backButton()
	{
		// In the dialog, back closes it only when dialogCode is 0; a dialog with a button has to
		// be closed by tapping that button.
		if (state == ScreenState.Running)
		{
			exitRequested = true;
		} else if (state == ScreenState.dialogstate && dialogCode == 0)
		{
			state = ScreenState.Running;
		}

	}


	// The coin count is stored Base64-encoded in preferences
	void loadPrefs()
	{
		SharedPreferences chpPref;
		chpPref = game.getFileIO().getSharedPref("chpPref");
		// Integer.valueOf throws NumberFormatException if the decoded text is not an integer, and
		// the default applies when key cckk is absent.
		GameActivity.coins = Integer.valueOf(KhrdScreen.decode(chpPref
				.getString("cckk", "MTQw")));
	}


}
