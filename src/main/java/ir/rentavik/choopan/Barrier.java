/*
 * Models one falling tile of GameScreen's grid. Each advance call pulses scale between 1 and about
 * 1.3, drops an unpassed tile by the given step, and stops it on the nearest unpassed tile found
 * at this index minus multiples of world.rowLength in world.letterTiles. It then clamps the tile
 * at barY and rebuilds bounds. A type 1 tile that reaches the bar becomes passed and stops moving.
 */
package ir.rentavik.choopan;

import android.graphics.Rect;

import ir.rentavik.framework.Pixmap;

public class Barrier {
	final GameScreen world;
	Pixmap image;
	int x, y;
	/**
	 * Kept in step with x and y as a tileWidth by tileHeight box; other tiles read it during their
	 * collision checks.
	 */
	public Rect bounds = new Rect(0, 0, 0, 0);
	boolean colliding;
	int index, type;
	String label;
	boolean passed;
	boolean active;
	float scale = 1f;
	float scaleStep = 0.02f;
	int speed = 1;

	public Barrier(GameScreen world, int index, int x, int y, String label,
			int type) {
		this.world = world;
		this.index = index;
		this.type = type;
		this.label = label;
		this.x = x;
		this.y = y;

		this.bounds.set(this.x, this.y, this.x + world.tileWidth, this.y
				+ world.tileHeight);
		this.image = GameAssets.blockedTileImage1;
	}

	void changeTile(String label) {
		this.label = label;
	}

	final int getType() {
		return type;
	}

	final float getScale() {
		return scale;
	}

	private Rect getBounds() {
		return bounds;
	}

	final Pixmap getImage() {
		return image;
	}

	public int getX() {
		return x;
	}

	void advance(int yMoveStep) {

		// Scale Image
		scale += scaleStep;
		// With steps of 0.02 the scale climbs from 1 to 1.3 in about 15 calls, then falls back the
		// same way.
		if (scale >= 1.3) {
			scaleStep = -0.02f;
		} else if (scale <= 1f) {
			scaleStep = 0.02f;
		}

		if (!passed) {
			y += yMoveStep;

			// Walks indices one rowLength apart below this one; after the first unpassed tile sets
			// colliding, the rest are skipped, and colliding is cleared again for the next call.
			int otherIndex = this.index - world.rowLength;
			while (otherIndex >= 0) {
				if (!this.colliding) {
					Barrier other = world.letterTiles.get(otherIndex);

					if (!other.isPassed()) {
						if (y + world.tileHeight > other.getY()) {
							resolveCollision(other);
						}

						this.colliding = true;
					}
				}
				otherIndex -= world.rowLength;
			}
			this.colliding = false;
		}

		// Example: barY 1000 and tileHeight 100 cap y at 900.
		if (y > world.barY - world.tileHeight) {
			y = world.barY - world.tileHeight;
		}

		if (y >= world.barY - world.tileHeight && type == 1) {
			passed = true;
		}

		bounds.set(this.x, this.y, this.x + world.tileWidth, this.y
				+ world.tileHeight);
	}

	/**
	 * Overlap is tested with bounds as set at the end of the previous advance, since y has already
	 * moved but bounds has not; on overlap the tile sits directly on top of other.
	 */
	void resolveCollision(Barrier other) {

		if (world.clipOverlap(bounds, other.getBounds())) {
			y = other.getBounds().top - world.tileHeight;
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public int getY() {
		return y;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public String getLabel() {
		return label;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isPassed() {
		return passed;
	}

	public int getIndex() {
		return index;
	}
}
