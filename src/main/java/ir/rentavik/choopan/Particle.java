/*
 * A music note waits a set number of advances, then moves in a straight line by its velocity on
 * each advance() call. MainMenuScreen creates the notes, advances them while they stay inside its
 * bounds and draws each one once age reaches delay.
 */
package ir.rentavik.choopan;

import ir.rentavik.framework.Pixmap;

class Particle {
    final MainMenuScreen owner;
    private int step;
    private int startX,startY;
    int posX, posY;
    private int velX, velY;
    private int initVelX, initVelY;
    int delay;
    int floorY;
    int age;
    Pixmap image;

    public Particle(MainMenuScreen owner, int x, int y, int dl ,int vx, int vy,int floory){
        this.owner = owner;
        step = 1;
        startX = x;
        startY = y;
        posX = x;
        posY = y;
        velX = vx;
        velY = vy;
        initVelX = vx;
        initVelY = vy;
        delay = dl;
        floorY = floory;
        // Even odds between musicIcon and musicIcon2.
        int pick = (int) (Math.random() * (2 - 0));
        if (pick==0) this.image = GameAssets.musicIcon;
            else this.image = GameAssets.musicIcon2;
    }

    final Pixmap
    getImage() {

        return image;
    }

    public void
    advance() {
        age++;
            // Above half the start height, a velocity greater than four times its start value
            // drops by 1 per call. So vy -2 moves toward -8, while vx 2 is below 8 and stays.
            if (posY < startY / 2) {
                if (velX > initVelX * 4) {
                    velX = velX - 1;
                }
                if (velY > (initVelY * 4)) {
                    velY = velY - 1;
                }
            }

        // Before the delay only age grows, so the note stays at its start point.
        if(age>=delay) {


            posX += velX;
            posY += velY;
        }
    }
}
