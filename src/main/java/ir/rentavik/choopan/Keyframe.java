/*
 * Holds one Timeline frame: its image and the timeline time at which the frame ends, summed over
 * all earlier frames.
 */
package ir.rentavik.choopan;

import ir.rentavik.framework.Pixmap;

class Keyframe {

    final Timeline timeline;
    Pixmap image;
    long endTime;
    public Keyframe(Timeline timeline, Pixmap image, long endTime) {
        this.timeline = timeline;
        this.image = image;
        this.endTime = endTime;
    }
}
