/*
 * Particle for WordPuzzleScreen that moves by an integer velocity each call once frameCount has
 * reached moveDelay. Callers choose between two motion rules: updateAccelerating boosts negative
 * speeds after the particle passes half its starting y, and updateSwinging sways an offset between
 * roughly -50 and 50 while easing velocity toward half its base above y = 250.
 */
package ir.rentavik.choopan;

import android.graphics.Color;

class Spark {
	final WordPuzzleScreen world;

	int x, y;
	private int startX, startY;
	private int vx, vy;
	private int baseVx, baseVy;
	int moveDelay;
	int frameCount;
	private int color;
	int tier;
	private int swingStep;
	private int swingOffset;

	public Spark(WordPuzzleScreen world, int x, int y, int delay, int vx, int vy,
			int tier) {
		this.world =  world;
		swingStep = 1;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.baseVx = vx;
		this.baseVy = vy;
		this.moveDelay = delay;
		this.tier = tier;
	}

	/**
	 * Besides the shared setup, this form draws swingOffset from 0, 10, 20, 30, 40 or 50 and sets
	 * color from colorTier 0 to 3; the other constructor leaves both at 0.
	 */
	public Spark(WordPuzzleScreen world, int x, int y, int delay, int vx, int vy,
			int tier, int colorTier) {
		this.world = world;
		swingStep = 1;
		this.startX = x;
		this.startY = y;
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.baseVx = vx;
		this.baseVy = vy;
		this.moveDelay = delay;
		this.tier = tier;

		swingOffset = ((int) (Math.random() * ((5 - 0) + 1)) + 0) * 10;

		if (colorTier == 0)
			this.color = Color.rgb(251, 51, 51);
		else if (colorTier == 1)
			this.color = Color.rgb(254, 222, 71);
		else if (colorTier == 2)
			this.color = Color.rgb(99, 251, 103);
		else if (colorTier == 3)
			this.color = Color.rgb(99, 103, 251);
	}

	final int getColor() {
		return this.color;
	}

	final int getSwingOffset() {
		return swingOffset;
	}

	public void updateAccelerating() {

		frameCount++;

		// Negative speeds grow toward four times the base: baseVx -2 lets vx fall to -8, and
		// positive speeds are never changed here.
		if (y < (startY / 2)) {
			if (vx > baseVx * 4)
				vx--;
			if (vy > baseVy * 4)
				vy--;
		}

		if (frameCount >= this.moveDelay) {
			x += this.vx;
			y += this.vy;
		}

	}

	public void updateSwinging() {
		// The offset turns back once it reaches or passes ±50; a start of 50 is 51 after the first
		// step.
		swingOffset += swingStep;
		if (swingOffset >= 50)
			swingStep = -2;

		if (swingOffset <= -50)
			swingStep = 2;

		frameCount++;

		// Above y = 250 speeds move toward half the base, using integer division: baseVx 5 stops
		// vx at 2.
		if (y < 250) {
			if (vx > baseVx / 2)
				vx--;
			if (vy < baseVy / 2)
				vy++;
		}

		if (frameCount >= moveDelay) {
			x += vx;
			y += vy;
		}
	}
}
