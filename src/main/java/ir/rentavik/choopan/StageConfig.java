package ir.rentavik.choopan;

import ir.rentavik.framework.Pixmap;

class StageConfig {

    Pixmap image;
    Timeline timeline;
    int x, y, frameInterval;
    final LevelSelectScreen screen;

    StageConfig(LevelSelectScreen screen, int index) {

        this.screen = screen;

        // lvlX, lvlY and lvlFrameInterval must each have an entry at index.
        x = screen.lvlX[index];
        y = screen.lvlY[index];
        frameInterval = screen.lvlFrameInterval[index];

        // a timeline is basically a series of images that will be
        // displayed for a specified amount of time. After the timeline
        // runs out, we start over. See the Timeline class for more.
        timeline = new Timeline();
        // Nine 40 ms frames give a 360 ms loop.
        timeline.addFrame(GameAssets.sheepFrame1, 40);
        timeline.addFrame(GameAssets.sheepFrame2, 40);
        timeline.addFrame(GameAssets.sheepFrame3, 40);
        timeline.addFrame(GameAssets.sheepFrame4, 40);
        timeline.addFrame(GameAssets.sheepFrame5, 40);
        timeline.addFrame(GameAssets.sheepFrame6, 40);
        timeline.addFrame(GameAssets.sheepFrame7, 40);
        timeline.addFrame(GameAssets.sheepFrame8, 40);
        timeline.addFrame(GameAssets.sheepFrame9, 40);

        // Level 3 adds 200 + 7 * 40 = 480 ms, an 840 ms loop. The reverse stops at sheepFrame2, so
        // sheepFrame1 is not shown twice when the loop restarts.
        if (screen.level == 3) {
            // hold the last frame, then play the frames back in reverse
            timeline.addFrame(GameAssets.sheepFrame9, 200);
            timeline.addFrame(GameAssets.sheepFrame8, 40);
            timeline.addFrame(GameAssets.sheepFrame7, 40);
            timeline.addFrame(GameAssets.sheepFrame6, 40);
            timeline.addFrame(GameAssets.sheepFrame5, 40);
            timeline.addFrame(GameAssets.sheepFrame4, 40);
            timeline.addFrame(GameAssets.sheepFrame3, 40);
            timeline.addFrame(GameAssets.sheepFrame2, 40);

        }
    }

}
