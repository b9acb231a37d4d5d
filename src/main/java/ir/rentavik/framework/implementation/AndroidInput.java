/*
 * Turns touches on the render view into TouchEvent records that the game polls. onTouch appends to
 * a buffer, and getTouchEvents swaps in a fresh list under the same lock. Each caller therefore
 * owns the list it gets back, and no event recorded between two polls is lost or repeated.
 */
package ir.rentavik.framework.implementation;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import ir.rentavik.framework.Input;
import ir.rentavik.framework.TouchEvent;

/**
 * Records touches on the render view in 720x1280 layout coordinates: down as type 0, up as type 1.
 * Moves are ignored.
 */
public class AndroidInput implements Input, OnTouchListener {
    View view;
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

    public AndroidInput(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            type = 0;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            type = 1;
            break;
        default:
            // All other actions are consumed without being recorded.
            return true;
        }
        // For pointer-down and pointer-up this index picks the finger that changed; for the first
        // down and the last up it is 0.
        int index = event.getActionIndex();
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.type = type;
        // Scales view pixels to the 720-wide layout: on a view 1080 pixels wide, x 540 becomes
        // 360.
        touchEvent.x = (int) (event.getX(index) * 720 / view.getWidth());
        touchEvent.y = (int) (event.getY(index) * 1280 / view.getHeight());
        // The lock matches the synchronized getTouchEvents, so an add never lands in a list that
        // has just been handed out.
        synchronized (this) {
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    /** The touches received since the previous call, each delivered once. */
    @Override
    public synchronized List<TouchEvent> getTouchEvents() {
        // The old list goes to the caller and a new one collects the next touches, so nothing has
        // to be copied or cleared.
        List<TouchEvent> touchEvents = touchEventsBuffer;
        touchEventsBuffer = new ArrayList<TouchEvent>();
        return touchEvents;
    }
}
