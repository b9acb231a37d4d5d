/*
 * Pixel format requested when decoding an image; RGB565 is its only value.
 */
package ir.rentavik.framework;

public enum PixmapFormat {
    RGB565
}
