/*
 * Draws into the game's frame. It loads images and typefaces from assets, then draws images, text
 * and shapes at layout coordinates. The scaled and rotated variants take a pivot point, apply the
 * transform about it, and then draw at x, y. Colors are packed ARGB ints passed on to the paint,
 * and the style argument of drawCircle chooses between fill and outline.
 */
package ir.rentavik.framework;

import android.graphics.Paint;
import android.graphics.Typeface;

public interface Graphics {
    Pixmap newPixmap(String fileName, PixmapFormat format);

    Typeface newTypeface(String fileName);

    void drawImage(Pixmap image, int x, int y);

    void drawScaledImage(int pivotX, int pivotY, float scaleX, float scaleY, Pixmap image, int x, int y);

    void drawRotatedImage(float degrees, int pivotX, int pivotY, Pixmap image, int x, int y);

    void drawRotatedImageAlpha(int alpha, float degrees, int pivotX, int pivotY, Pixmap image, int x, int y);

    void drawString(String text, int x, int y, Paint paint);

    void drawScaledString(int pivotX, int pivotY, float scaleX, float scaleY, String text, int x, int y, Paint paint);

    void drawMultilineString(String text, int x, int y, Paint paint);

    void drawRect(int x, int y, int width, int height, int color);

    void drawRotatedRect(float degrees, int x, int y, int width, int height, int color);

    void drawStrokeRect(int x, int y, int width, int height, int color, int strokeWidth);

    void drawRoundRect(int x, int y, int width, int height, int rx, int ry, int color);

    void drawCircle(int x, int y, int radius, int color, Paint.Style style);

    void drawARGB(int a, int r, int g, int b);
}
