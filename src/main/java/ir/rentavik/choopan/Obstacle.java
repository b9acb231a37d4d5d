/*
 * Models one tile of WordPuzzleScreen's grid, held in world.obstacles. advance pulses scale
 * between 1 and about 1.3 and drops an unpassed type 0 tile by the given step. The tile stops on
 * the nearest unpassed tile at this index minus multiples of world.numColumns and is clamped at
 * finishLine; other types only pulse and clamp. scroll shifts a tile without those checks, and
 * passed, active and hidden are set from outside and read back through their accessors.
 */
package ir.rentavik.choopan;

import android.graphics.Rect;

import ir.rentavik.framework.Pixmap;

public class Obstacle {
	final WordPuzzleScreen world;
	Pixmap image;
	int x, y;
	/**
	 * Refreshed after every move, including right after the drop in advance, so collision tests
	 * see the new y.
	 */
	public Rect bounds = new Rect(0, 0, 0, 0);
	boolean colliding;
	int index, type;
	String label;
	boolean passed;
	boolean active, hidden;
	float scale = 1f;
	/**
	 * With steps of 0.02, scale takes about 15 calls to go from 1 to 1.3 and as many to come back.
	 */
	float scaleStep = 0.02f;
	int speed = 1;

	public Obstacle(WordPuzzleScreen world, int index, int x, int y, String label,
			int type) {
		this.world = world;
		this.index = index;
		this.type = type;
		this.label = label;
		this.x = x;
		this.y = y;

		this.bounds.set(this.x, this.y, this.x + world.tileWidth, this.y
				+ world.tileHeight);
		// Chooses blockedTileImage1 or blockedTileImage2 with equal chance.
		if ((int) (Math.random() * ((1 - 0) + 1)) + 0 == 0)
			this.image = GameAssets.blockedTileImage1;
		else
			this.image = GameAssets.blockedTileImage2;

	}

	void setLetter(String label) {
		this.label = label;
	}

	final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	final int getType() {
		return type;
	}

	final float getScale() {
		return scale;
	}

	final boolean isHidden() {
		return hidden;
	}

	final Rect getBounds() {
		return bounds;
	}

	final Pixmap getImage() {
		return image;
	}

	public int getPositionX() {
		return x;
	}

	void advance(int yMoveStep) {

		// Scale Image
		scale += scaleStep;
		if (scale >= 1.3) {
			scaleStep = -0.02f;
		} else if (scale <= 1f) {
			scaleStep = 0.02f;
		}

		if (!passed && type == 0) {
			y += yMoveStep;
			bounds.set(x, y, x + world.tileWidth, y + world.tileHeight);

			// Checks tiles numColumns apart, from nearest to furthest; after the first unpassed
			// one sets colliding, later ones are skipped, and colliding is reset afterwards.
			int otherIndex = this.index - world.numColumns;
			while (otherIndex >= 0) {
				if (!this.colliding) {
					Obstacle other = world.obstacles.get(otherIndex);

					if (!other.isPassed()) {
						if (y + world.tileHeight > other.getPositionY()) {
							resolveCollision(other);
						}

						this.colliding = true;
					}
				}
				otherIndex -= world.numColumns;
			}
			colliding = false;
		}

		// Keeps the tile from sinking below finishLine, so its bottom rests on that edge.
		if (y > world.finishLine - world.tileHeight) {
			y = world.finishLine - world.tileHeight;
		}

		bounds.set(this.x, this.y, this.x + world.tileWidth, this.y
				+ world.tileHeight);
	}

	void resolveCollision(Obstacle other) {
		// On overlap the tile is set to sit on other's top: a top of 600 with tileHeight 80 gives
		// y = 520.
		if (world.clipOverlap(bounds, other.getBounds())) {
			y = other.getBounds().top - world.tileHeight;
		}
	}

	/**
	 * Selection is stored in the active field.
	 */
	public void setSelected(boolean active) {
		this.active = active;

	}

	public int getPositionY() {
		return y;
	}

	/**
	 * Moves the tile and its bounds by the step with no collision check or finishLine clamp.
	 */
	void scroll(int yMoveStep) {
		y += yMoveStep;
		bounds.set(this.x, this.y, this.x + world.tileWidth, this.y
				+ world.tileHeight);
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public String getLetter() {
		return label;
	}

	public boolean isSelected() {
		return active;
	}

	public boolean isPassed() {
		return passed;
	}

	public int getIndex() {
		return index;
	}
}
