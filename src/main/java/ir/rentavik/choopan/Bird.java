/*
 * Moves a walking character over the obstacle tiles of WordPuzzleScreen. Each update lands it on
 * tiles, flips its direction on side contact or at the board walls, and counts blocking hits. It
 * walks one pixel only while world.wordFound is set and falls 2 px when not standing, then
 * rebuilds its four collision rectangles and picks a frame. Collision tests use the rectangles
 * from the previous update, since they are rebuilt at the end; scroll shifts the bird and its
 * rectangles without any tests.
 */
package ir.rentavik.choopan;

import android.graphics.Rect;

import ir.rentavik.framework.Pixmap;

public class Bird {
	final WordPuzzleScreen world;

	Pixmap image;

	private int x = 300;
	int y = 200;
	Rect body;
	Rect leftHalf;
	Rect rightHalf;
	Rect hitbox;

	/**
	 * Count of blocked sides this update, from a nearby wall or hitbox contact; exactly 2 keeps x
	 * where it was.
	 */
	private int hits;
	private int velocityX = 1;
	private int fallSpeed = 2;
	final int wallMargin = 1;
	final int width = 74;
	final int height = 84;

	boolean moved;
	int previousX;
	private int previousY;
	boolean bounced;
	boolean landed;

	public Bird(WordPuzzleScreen world) {
		this.world = world;
		body = new Rect(0, 0, 0, 0);
		leftHalf = new Rect(0, 0, 0, 0);
		rightHalf = new Rect(0, 0, 0, 0);
		hitbox = new Rect(0, 0, 0, 0);
		this.image = GameAssets.characterStanding;
	}

	final int getPositionX() {
		return x;
	}

	final int getPositionY() {
		return y;
	}

	final Pixmap getImage() {
		return image;
	}

	void update() {
		hits = 0;
		previousX = this.x;
		previousY = this.y;
		landed = false;

		// Runs from the last tile to the first; only unpassed tiles within one tileHeight above or
		// below y take the side and hit tests.
		for (int i = world.obstacles.size() - 1; i >= 0; i--) {
			Obstacle tile = world.obstacles.get(i);

			if (!tile.isPassed()) {
				landOn(tile);
			}

			if (!tile.isPassed() && y + world.tileHeight > tile.getPositionY()
					&& y - world.tileHeight < tile.getPositionY()) {
				bounceSideways(tile);
			}

			if (!tile.isPassed() && y + world.tileHeight > tile.getPositionY()
					&& y - world.tileHeight < tile.getPositionY()) {
				hitByObstacle(tile);
			}
		}

		// Reverses direction at boardLeft and at the right limit, boardRight.
		if (x + velocityX <= world.boardLeft) {
			velocityX = 1;
		} else if (x + velocityX + width >= world.boardRight) {
			velocityX = -1;
		}

		// Being within 13 px (wallMargin plus 12) of either wall counts as one hit.
		if (x + velocityX <= world.boardLeft + wallMargin + 12) {
			hits++;
		} else if (x + velocityX + width >= world.boardRight - wallMargin - 12) {
			hits++;
		}

		if (world.wordFound) {
			// The bird moves sideways only while world.wordFound is set.
			x += velocityX;
		}

		// Blocked on both sides, for example by a wall and a tile, the bird stays put this update.
		if (hits == 2) {
			x = previousX;
		}

		bounced = false;
		if (!landed) {
			y += fallSpeed;
		}

		if (y != previousY) {
			moved = true;
		} else {
			moved = false;
		}

		fallSpeed = 2;

		// Caps the fall 100 px below finishLine.
		if (y > world.finishLine + 100) {
			y = world.finishLine + 100;
		}

		// body is inset 2 px per side for landing, the halves pick the bounce direction, and
		// hitbox reaches 13 px past each side (x-13 to x+87 for the 74 px width) and is 70 px
		// tall.
		body.set(x + 2, y, x + width - 2, y + height);
		leftHalf.set(x, y, x + (width / 2), y + (height - 2));
		rightHalf.set(x + (width / 2), y, x + width, y + (height - 2));
		hitbox.set(x - 13, y, x + 87, y + 70);

		// Blocked and falling shows the front animation, and blocked and standing shows the
		// standing image; otherwise a walking frame matches velocityX, and with wordFound clear
		// the image is left as it was.
		if (hits == 2 && !landed) {
			image = world.frontAnimation.currentImage();
		} else if (hits == 2 && landed) {
			image = GameAssets.characterStanding;
		} else if (world.wordFound) {
			if (velocityX < 0) {
				image = world.leftAnimation.currentImage();
			} else {
				image = world.rightAnimation.currentImage();
			}
		}
	}

	void scroll(int dy) {
		y += dy;
		body.set(x + 2, y, x + width - 2, y + height);
		leftHalf.set(x, y, x + (width / 2), y + (height - 2));
		rightHalf.set(x + (width / 2), y, x + width, y + (height - 2));
		hitbox.set(x - 13, y, x + 87, y + 70);
	}

	void landOn(Obstacle tile) {
		if (world.overlapsRect(body, tile.getBounds())) {
			// Puts the bird's feet on the tile top: a top of 500 gives y = 500 - 84 = 416, and
			// landed cancels the fall for this update.
			this.y = tile.getBounds().top - height;
			this.landed = true;
		}
	}

	void bounceSideways(Obstacle tile) {
		if (world.intersectsRect(leftHalf, tile.getBounds())) {
			this.velocityX *= -1;
			// The 2 px shove moves the bird away from the tile it touched, so the next test does
			// not flip it straight back.
			x += 2;
		} else if (world.hitsRect(rightHalf, tile.getBounds())) {
			this.velocityX *= -1;
			x -= 2;
		}
	}

	void hitByObstacle(Obstacle tile) {
		if (world.intersectsRect(hitbox, tile.getBounds())) {
			hits++;
		}
	}
}
