/*
 * Holds a decoded Bitmap so AndroidGraphics can draw it through the Pixmap interface.
 */
package ir.rentavik.framework.implementation;

import android.graphics.Bitmap;

import ir.rentavik.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    Bitmap bitmap;

    public AndroidPixmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
