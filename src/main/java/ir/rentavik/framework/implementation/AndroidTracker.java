package ir.rentavik.framework.implementation;

import android.graphics.Bitmap;

import ir.rentavik.framework.Tracker;

public class AndroidTracker implements Tracker {
    Bitmap bitmap;

    public AndroidTracker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
