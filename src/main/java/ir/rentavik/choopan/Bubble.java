/*
 * Particle for GameScreen whose position moves by an integer velocity each call, starting once
 * frameCount reaches moveDelay. The caller picks one of two motion rules per frame:
 * updateAccelerating speeds up negative velocities once the particle rises past half its start
 * height, while updateSwinging adds a sway offset and eases velocity toward half its base above y
 * = 250.
 */
package ir.rentavik.choopan;

import android.graphics.Color;

class Bubble {
	final GameScreen world;

	int x, y;
	private int startX, startY;
	private int vx, vy;
	private int baseVx, baseVy;
	private int swingOffset;
	private int swingStep;
	int moveDelay;
	int frameCount;
	private int color;
	int tier;

	public Bubble(GameScreen world, int x, int y, int delay, int vx, int vy,
			int tier) {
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
	}

	/**
	 * Only this form sets a random swingOffset of 0, 10, 20, 30, 40 or 50 and a color; a colorTier
	 * outside 0 to 3 leaves color 0.
	 */
	public Bubble(GameScreen world, int x, int y, int delay, int vx, int vy,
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
		return color;
	}

	final int getSwingOffset() {
		return swingOffset;
	}

	public void updateAccelerating() {

		frameCount++;

		// Only negative speeds change: with baseVy -3, vy drops by 1 per call from -3 to -12,
		// while a positive base never exceeds four times itself.
		if (y < (startY / 2)) {
			if (vx > baseVx * 4)
				vx--;
			if (vy > baseVy * 4)
				vy--;
		}

		if (frameCount >= moveDelay) {
			x += vx;
			y += vy;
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

		// Halving is integer division: baseVy -6 lets vy rise to -3, and baseVx 3 lets vx fall to
		// 1.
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
