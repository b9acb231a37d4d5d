/*
 * Plays a sequence of Pixmap frames. addFrame stores each frame as a Keyframe with a running end
 * time, and currentImage returns the frame at frameIndex. advance moves frameIndex forward and
 * wraps to the start, while advanceWhilePlaying plays once and holds the last frame. Shared state
 * is guarded by the instance monitor.
 */
package ir.rentavik.choopan;

import ir.rentavik.framework.Pixmap;

import java.util.ArrayList;

public class Timeline {
    private ArrayList frames;
    boolean playing;
    long totalDuration = 0;
    long elapsed;
    int frameIndex;
    int cycles;
    int speed = 1;

    public Timeline() {
        frames = new ArrayList();
        synchronized (this) {
            elapsed = 0;
            frameIndex = 0;
        }
    }

    private Keyframe frameAt(int index) {
        return (Keyframe) frames.get(index);
    }

    public synchronized void reset() {
        // playing starts false, so advanceWhilePlaying does nothing until reset has been called.
        playing = true;
        elapsed = 0;
        frameIndex = 0;
        cycles = 0;
    }

    public synchronized void advance(long deltaTime) {
        if (frames.size() <= 1)
            return;

        elapsed += deltaTime;
        if (elapsed >= totalDuration) {
            elapsed = 0;
            frameIndex = 0;
        }

        // The comparison is strict. With end times 40 and 80, the first frame still shows at
        // elapsed 40; at 50 the index moves to 1.
        while (elapsed > frameAt(frameIndex).endTime) {
            frameIndex++;
        }
    }

    public synchronized void addFrame(Pixmap image, long duration) {
        totalDuration += duration;
        frames.add(new Keyframe(this, image, totalDuration));
    }

    public synchronized Pixmap currentImage() {
        return (frames.size() == 0) ? null : frameAt(frameIndex).image;
    }

    public synchronized void advanceWhilePlaying(long deltaTime) {
        if (frames.size() <= 1 ||
                elapsed >= totalDuration ||
                playing == false)
            return;

        elapsed += deltaTime;
        if (elapsed >= totalDuration) {
            playing = false;
        }

        // stop on the last frame once the time runs past the end
        while (frameIndex < frames.size() - 1 && elapsed > frameAt(frameIndex).endTime) {
            frameIndex++;
        }
    }
}
