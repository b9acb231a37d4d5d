/*
 * Implements Graphics on a Canvas wrapped around the frame buffer bitmap, so each draw call lands
 * in that bitmap and the render view later copies it to the surface. Images load as AndroidPixmap
 * wrappers. The shape methods share one Paint and one RectF and set color, style and stroke on
 * each call, so all draw calls reuse the same mutable state. Transformed draws save the canvas,
 * apply a rotation or scale about a pivot, draw, then restore, so later calls are not affected.
 */
package ir.rentavik.framework.implementation;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import ir.rentavik.framework.Graphics;
import ir.rentavik.framework.PixmapFormat;
import ir.rentavik.framework.Pixmap;

/** Draws into the frame buffer; all coordinates are in the 720x1280 layout. */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    /**
     * Every draw goes through this canvas, which writes straight into frameBuffer; its
     * save/restore stack holds the temporary transforms.
     */
    Canvas canvas;
    /**
     * Shared by the shape methods, each of which sets color and style before drawing; stroke width
     * is the one setting drawStrokeRect has to reset afterwards.
     */
    Paint paint;
    /**
     * Used only by drawRotatedImageAlpha, so its alpha never affects the other image draws, which
     * pass a null paint.
     */
    Paint alphaPaint;
    /**
     * Reused by setRect for every rectangle call, so no RectF is allocated per draw.
     */
    RectF rect = new RectF();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
        this.alphaPaint = new Paint();
    }

    @Override
    public Pixmap newPixmap(String fileName, PixmapFormat format) {
        // A null format leaves the decoder's default bitmap config.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (format == PixmapFormat.RGB565) {
            options.inPreferredConfig = Config.RGB_565;
        }
        InputStream in = null;
        Bitmap bitmap;
        try {
            in = assets.open(fileName);
            // decodeStream returns null instead of throwing when the data cannot be decoded, so
            // that case raises the same RuntimeException as an I/O failure.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        } finally {
            // The stream is closed on every path, including after a throw; an error while closing
            // is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return new AndroidPixmap(bitmap);
    }

    @Override
    public Typeface newTypeface(String fileName) {
        return Typeface.createFromAsset(assets, fileName);
    }

    @Override
    public void drawImage(Pixmap image, int x, int y) {
        // The cast limits drawing to AndroidPixmap instances, and the null paint draws the bitmap
        // at full opacity.
        canvas.drawBitmap(((AndroidPixmap) image).bitmap, x, y, null);
    }

    @Override
    public void drawScaledImage(int pivotX, int pivotY, float scaleX, float scaleY, Pixmap image, int x, int y) {
        canvas.save();
        // Scaling about the pivot keeps that point fixed: with pivot (360,640) and scale 2, a
        // bitmap drawn at (0,0) starts at (-360,-640), while one drawn at the pivot grows right
        // and down from it.
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        canvas.drawBitmap(((AndroidPixmap) image).bitmap, x, y, null);
        canvas.restore();
    }

    @Override
    public void drawRotatedImage(float degrees, int pivotX, int pivotY, Pixmap image, int x, int y) {
        canvas.save();
        // The rotation applies to everything drawn until restore, so x and y are the unrotated
        // position; rotating about the image's own centre spins it in place.
        canvas.rotate(degrees, pivotX, pivotY);
        canvas.drawBitmap(((AndroidPixmap) image).bitmap, x, y, null);
        canvas.restore();
    }

    @Override
    public void drawRotatedImageAlpha(int alpha, float degrees, int pivotX, int pivotY, Pixmap image, int x, int y) {
        // Alpha runs from 0 (invisible) to 255 (opaque) and stays on alphaPaint until the next
        // call sets it.
        alphaPaint.setAlpha(alpha);
        canvas.save();
        canvas.rotate(degrees, pivotX, pivotY);
        canvas.drawBitmap(((AndroidPixmap) image).bitmap, x, y, alphaPaint);
        canvas.restore();
    }

    @Override
    public void drawString(String text, int x, int y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawScaledString(int pivotX, int pivotY, float scaleX, float scaleY, String text, int x, int y, Paint paint) {
        canvas.save();
        // The glyphs are stretched about the pivot while the paint's text size stays unchanged.
        canvas.scale(scaleX, scaleY, pivotX, pivotY);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    /** Draws each line of the text one font spacing below the previous one, starting at y. */
    @Override
    public void drawMultilineString(String text, int x, int y, Paint paint) {
        float lineY = y;
        // split drops trailing empty strings, so newlines at the end add no blank lines, while an
        // empty line in the middle still takes one step of spacing.
        for (String line : text.split("\n")) {
            canvas.drawText(line, x, lineY, paint);
            // The step comes from the paint's font metrics, so a larger text size also widens the
            // line spacing.
            lineY += paint.getFontSpacing();
        }
    }

    /** A negative height draws upwards from y, a negative width leftwards from x. */
    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        setRect(x, y, width, height);
        canvas.drawRect(rect, paint);
    }

    /** Rotates the rectangle about its own centre. */
    @Override
    public void drawRotatedRect(float degrees, int x, int y, int width, int height, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        setRect(x, y, width, height);
        canvas.save();
        // The centre is taken after setRect has ordered the corners, so a negative size still
        // rotates about the true middle.
        canvas.rotate(degrees, rect.centerX(), rect.centerY());
        canvas.drawRect(rect, paint);
        canvas.restore();
    }

    @Override
    public void drawStrokeRect(int x, int y, int width, int height, int color, int strokeWidth) {
        paint.setColor(color);
        // STROKE draws only the outline, centred on the edge, so half of the stroke width lies
        // outside the given bounds.
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        setRect(x, y, width, height);
        canvas.drawRect(rect, paint);
        // Resetting to 0 restores hairline strokes on the shared paint, which drawCircle uses when
        // it is given Style.STROKE.
        paint.setStrokeWidth(0);
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int rx, int ry, int color) {
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        setRect(x, y, width, height);
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawCircle(int x, int y, int radius, int color, Style style) {
        paint.setColor(color);
        paint.setStyle(style);
        // Unlike the rectangles, x and y are the centre here, and the style comes from the caller.
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        // Paints every pixel of the frame with one color, each component from 0 to 255 and blended
        // by a.
        canvas.drawARGB(a, r, g, b);
    }

    private void setRect(int x, int y, int width, int height) {
        // Orders the corners so that left is at most right and top at most bottom: x=100 with
        // width=-40 gives left 60 and right 100.
        rect.set(Math.min(x, x + width), Math.min(y, y + height),
                Math.max(x, x + width), Math.max(y, y + height));
    }
}
