/*
 * Hands out named preference stores in which the game keeps its state.
 */
package ir.rentavik.framework;

import android.content.SharedPreferences;

public interface FileIO {
    SharedPreferences getSharedPref(String name);
}
