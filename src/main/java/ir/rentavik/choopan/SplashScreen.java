/*
 * Shows the splash image and, after 20 update calls, hands over to LoadingScreen. The image is
 * drawn in update, while present does nothing.
 */
package ir.rentavik.choopan;

import ir.rentavik.framework.Pixmap;
import ir.rentavik.framework.PixmapFormat;
import ir.rentavik.framework.Screen;

public class SplashScreen extends Screen {
    int frameCount;
    Pixmap splashImage;

    public SplashScreen(Game game) {
        super(game);
        splashImage = game.getGraphics().newPixmap("splash.png", PixmapFormat.RGB565);
    }

    @Override
    public void pause() {

    }

    @Override
    public void update(float deltaTime) {
        game.getGraphics().drawImage(splashImage, 0, 0);

        frameCount++;
        // The delay counts update calls, not elapsed time, so its length follows the frame rate.
        if (frameCount == 20){
            game.setScreen(new LoadingScreen(game));
        }
    }

    @Override
    public void present(float deltaTime) {
    }

    @Override
    public void resume() {
    }


    @Override
    public void dispose() {
    }

    @Override
    public void backButton() {
    }
}
