package ir.rentavik.choopan;

import ir.rentavik.framework.Image;

class Keyframe {

    final Timeline timeline;
    Image image;
    /**
     * The cumulative time at which this frame ends, not its own duration.
     */
    long endTime;
    public Keyframe(Timeline timeline, Image image, long endTime) {
        this.timeline = timeline;
        this.image = image;
        this.endTime = endTime;
    }
}
