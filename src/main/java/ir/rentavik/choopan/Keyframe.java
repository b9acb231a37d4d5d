package ir.rentavik.choopan;

import ir.rentavik.framework.Tracker;

class Keyframe {

    final Timeline timeline;
    Tracker image;
    /**
     * The cumulative time at which this frame ends, not its own duration.
     */
    long endTime;
    public Keyframe(Timeline timeline, Tracker image, long endTime) {
        this.timeline = timeline;
        this.image = image;
        this.endTime = endTime;
    }
}
