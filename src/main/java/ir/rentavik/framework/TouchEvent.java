package ir.rentavik.framework;

/** A touch in layout coordinates; type 0 is down, 1 is up. */
public class TouchEvent {
    public int type;
    public int x, y;
}
