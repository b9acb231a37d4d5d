package ir.rentavik.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the frame loop: update and present the current screen, then copy the frame buffer to the
 * surface scaled to the view. Without a valid surface only the copy is skipped.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable {
    AndroidGame game;
    Bitmap frameBuffer;
    Thread renderThread = null;
    SurfaceHolder holder;
    volatile boolean running = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
        this.holder = getHolder();
    }

    public void resume() {
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            // Elapsed time in hundredths of a second, capped.
            float deltaTime = (System.nanoTime() - startTime) / 10000000.000f;
            startTime = System.nanoTime();
            if (deltaTime > 3.15f) {
                deltaTime = 3.15f;
            }

            // A frame is drawn whole under the frame buffer's lock, so whoever copies it under
            // the same lock gets a finished frame.
            synchronized (frameBuffer) {
                game.getCurrentScreen().update(deltaTime);
                // Read again: a screen replaced during update is never presented.
                game.getCurrentScreen().present(deltaTime);
            }

            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                Canvas canvas = holder.lockCanvas();
                canvas.getClipBounds(dstRect);
                canvas.drawBitmap(frameBuffer, null, dstRect, null);
                holder.unlockCanvasAndPost(canvas);
            }

            // About 60 frames per second.
            long frameMillis = (System.nanoTime() - startTime) / 1000000;
            if (frameMillis < 16) {
                try {
                    Thread.sleep(16 - frameMillis);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public void pause() {
        running = false;
        while (true) {
            try {
                renderThread.join();
                break;
            } catch (InterruptedException e) {
            }
        }
    }
}
