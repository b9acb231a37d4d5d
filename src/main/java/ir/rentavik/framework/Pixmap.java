package ir.rentavik.framework;

/** A loaded image, drawn through Graphics. */
public interface Pixmap {
}
