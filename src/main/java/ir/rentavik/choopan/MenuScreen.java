/*
 * Shows a screen between levels or at the end, with its layout and touch areas chosen by the
 * static mode set before it is built. Each update advances a pop-in scale and a flute pulse, grows
 * the shine angle and checks touches. A hit on a button plays a click, releases the screen's
 * images, sets LoadingScreen.state to 1 or 2 and switches screens. present draws only the
 * background for modes 0 and 3 and full layouts for modes 1 and 2.
 */
package ir.rentavik.choopan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.Screen;
import ir.rentavik.framework.TouchEvent;
import ir.rentavik.framework.implementation.AndroidGame;

import java.util.List;

public class MenuScreen extends Screen {

	/**
	 * Picks the layout: modes 0, 2 and 3 have one button each and mode 1 has two; modes 1 and 2
	 * also play the win sound on entry.
	 */
	static int mode = 0;
	// ===========================================================
	// Fields
	// ===========================================================
	PlayState state = PlayState.Running;
	/**
	 * Field initializers run after super(game) returns, which is when game is read here.
	 */
	Graphics graphics = game.getGraphics();
	float counter;
	Paint paint;
	FloatOscillator popIn;
	FloatOscillator flutePulse;
	/**
	 * Static level index from 0 to 4: it selects messages[levelIndex], is shown as levelIndex + 1
	 * and sizes the progress bar.
	 */
	static int levelIndex;

	String[] messages = {
			"همه گوسفندهای کدخدا رو پیدا کردی",
			"همه غاز های بی بی زلیخا رو پیدا کردی",
			"همه بوقلمون های خان میرزا رو پیدا کردی",
			"همه گوساله های مش حسن رو پیدا کردی",
			"همه قوچ های مراد بیگ رو پیدا کردی" };
	/**
	 * Indexed by WordPuzzleScreen.posterIndex in mode 0, so that value must stay between 0 and 3.
	 */
	String[] storeUrls = {
			"https://cafebazaar.ir/app/com.example.gameone/?l=fa",
			"https://cafebazaar.ir/app/com.example.gametwo/?l=fa",
			"https://cafebazaar.ir/app/com.example.gamethree/?l=fa",
			"https://cafebazaar.ir/app/com.example.gamefour/?l=fa" };

	float scale = AndroidGame.scale;
	int accentColor = Color.rgb(131, 98, 75);

	// ===========================================================
	// Constructors
	// ===========================================================

	public MenuScreen(Game game) {
		super(game);

		// popIn goes from 0.2 to 1; advancing it by 0.04 per update takes about 20 updates.
		popIn = new FloatOscillator(0.2f, 1f);
		popIn.configure(0.2f, 1f);
		GameAssets.bubbleSound.play(1f);
		if (mode == 1 || mode == 2) {
			GameAssets.winRoundSound.play(1f);
		}
		// flutePulse swings between 1 and 1.05 and scales the flute image in mode 1's static
		// layout.
		flutePulse = new FloatOscillator(1f, 1f);
		flutePulse.configure(1f, 1.05f);
		flutePulse.setMaxSteps(2000);
		paint = new Paint();
		paint.setTextSize(50 * scale);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTypeface(GameAssets.typeface);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private boolean isTouchIn(TouchEvent touch, int x, int y, int w, int h) {
		// Edges are excluded: x = 0 and w = 360 accept touch.x only from 1 to 358.
		return touch.x > x && touch.x < x + w - 1 && touch.y > y
				&& touch.y < y + h - 1;
	}

	/**
	 * Nulls this screen's graphics, paint and oscillators and the static GameAssets images it
	 * draws, then asks for garbage collection. Every caller switches screens and returns at once,
	 * without reading these fields again.
	 */
	private void clearAssets() {
		graphics = null;

		paint = null;
		popIn = null;
		flutePulse = null;

		GameAssets.endBackground = null;
		GameAssets.endTitle = null;
		GameAssets.shineImage = null;
		GameAssets.fluteImage = null;
		GameAssets.goalBackground = null;
		GameAssets.islandImage = null;
		GameAssets.tickImage = null;
		System.gc();
	}

	@Override
	public void backButton() {

	}

	@Override
	public void pause() {
		System.out.println("khrdScreen ........... pause");
	}

	@Override
	public void update(float deltaTime) {
		popIn.advanceBy(1, 0.04f);
		flutePulse.step(0.004f, false, true);

		// counter grows by 0.5 per update and serves as the rotation angle for shineImage.
		counter += 0.5;
		List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();

		for (int i = 0; i < len; i++) {
			TouchEvent touchEvent = touchEvents.get(i);

			// Only events of type 1 are handled; all others are ignored.
			if (touchEvent.type == 1) {

				if (mode == 0) {

					// The 360 by 150 area at the lower left loads with state 2; a touch anywhere
					// else opens the store page in a viewer activity.
					if (isTouchIn(touchEvent, 0, 1150, 360, 150)) {
						GameAssets.clickSound.play(1f);
						clearAssets();
						LoadingScreen.state = 2;
						game.setScreen(new LoadingScreen(game));
						return;
					} else {
						// any other touch opens the store page
						GameAssets.clickSound.play(1f);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(Uri
								.parse(storeUrls[WordPuzzleScreen.posterIndex]));
						game.startActivity(browserIntent);
					}

				} else if (mode == 1) {

					// Two side-by-side buttons: the left one sets LoadingScreen.state to 1 and the
					// right one sets it to 2.
					if (isTouchIn(touchEvent, 125, 1130, 230, 100)) {
						GameAssets.clickSound.play(1f);
						clearAssets();
						LoadingScreen.state = 1;
						game.setScreen(new LoadingScreen(game));
						return;
					}

					if (isTouchIn(touchEvent, 375, 1130, 230, 100)) {
						GameAssets.clickSound.play(1f);
						clearAssets();
						LoadingScreen.state = 2;
						game.setScreen(new LoadingScreen(game));
						return;
					}

				} else if (mode == 2) {
					// Single button at (240, 1100) that loads with state 1.
					if (isTouchIn(touchEvent, 240, 1100, 230, 100)) {
						GameAssets.clickSound.play(1f);
						clearAssets();
						LoadingScreen.state = 1;
						game.setScreen(new LoadingScreen(game));
						return;
					}
				} else if (mode == 3) {
					// Single button at (460, 1180) that loads with state 2.
					if (isTouchIn(touchEvent, 460, 1180, 260, 100)) {
						GameAssets.clickSound.play(1f);
						clearAssets();
						LoadingScreen.state = 2;
						game.setScreen(new LoadingScreen(game));
						return;
					}
				}

			}
		}
	}

	@Override
	public void resume() {
		System.out.println("khrdScreen ........... resume");
	}

	@Override
	public void present(float deltaTime) {
		graphics.drawImage(GameAssets.endBackground, 0, 0);

		// Mode 1 draws a rotating shine, the pop-in or static layout, and the level message; modes
		// 0 and 3 draw nothing past the background.
		if (mode == 1) {
			graphics.drawRotatedImage(counter, 350, 630, GameAssets.shineImage, 195, 500);

			graphics.drawRoundRect(235, 526, 236, 225, 5, 5, accentColor);

			// While popIn is active, everything is drawn scaled by popIn.value. Otherwise the
			// static layout is drawn.
			if (popIn.active) {
				graphics.drawScaledImage(360, 243, popIn.value, popIn.value,
						GameAssets.endTitle, 139, 180);

				graphics.drawScaledImage(343, 616, popIn.value, popIn.value,
						GameAssets.islandImage, 251, 538);

				graphics.drawScaledImage(360, 855, popIn.value, popIn.value,
						GameAssets.goalBackground, 72, 790);

				graphics.drawScaledImage(360, 855, popIn.value, popIn.value,
						GameAssets.fluteImage, 525, 790);

				graphics.drawScaledString(360, 855, popIn.value, popIn.value,
						(levelIndex + 1) + " از 5 ", 127, 830, paint);
			} else {
				graphics.drawImage(GameAssets.endTitle, 139, 180);

				graphics.drawImage(GameAssets.islandImage, 251, 538);

				graphics.drawImage(GameAssets.tickImage, 318, 504);

				graphics.drawImage(GameAssets.goalBackground, 72, 790);
				graphics.drawScaledImage(620, 870, flutePulse.value, flutePulse.value,
						GameAssets.fluteImage, 525, 790);

				// The progress bar drawn under this counter is (levelIndex + 1) * 94 px wide, so
				// level index 2 gives 282 px and index 4 gives the full 470 px.
				graphics.drawString((levelIndex + 1) + " از 5 ", 127, 830, paint);

				// progressbar
				graphics.drawRoundRect(84, 876, (levelIndex + 1) * 94, 24, 5, 5,
						Color.YELLOW);
			}
			// Drawn in both branches; messages has five entries, matching levelIndex 0 to 4.
			graphics.drawString(messages[levelIndex], 360, 395, paint);
		} else if (mode == 2) {
			graphics.drawRotatedImage(counter, 350, 630, GameAssets.shineImage, 195, 500);

			// Mode 2 shows only the title and the flute, scaled in by popIn and then drawn still.
			if (popIn.active) {
				graphics.drawScaledImage(360, 243, popIn.value, popIn.value,
						GameAssets.endTitle, 139, 180);
				graphics.drawScaledImage(360, 641, popIn.value, popIn.value,
						GameAssets.fluteImage, 240, 540);
			} else {
				graphics.drawImage(GameAssets.endTitle, 140, 180);
				graphics.drawImage(GameAssets.fluteImage, 240, 540);
			}
		}

	}

	@Override
	public void dispose() {
		System.out.println("khrdScreen ........... dispose");
	}
}
