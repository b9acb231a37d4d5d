/*
 * Implements FileIO over the host context's shared preferences, opening each named store in
 * private mode, which keeps it to this app.
 */
package ir.rentavik.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import ir.rentavik.framework.FileIO;

public class AndroidFileIO implements FileIO {
    Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public SharedPreferences getSharedPref(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
