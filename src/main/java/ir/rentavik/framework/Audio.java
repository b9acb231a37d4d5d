/*
 * Creates sound effects and music tracks from asset file names.
 */
package ir.rentavik.framework;

public interface Audio {
    Sound newSound(String fileName);

    Music newMusic(String fileName);
}
