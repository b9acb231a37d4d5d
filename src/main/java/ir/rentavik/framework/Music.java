/*
 * Controls playback of one track: start, pause, stop, looping and position.
 */
package ir.rentavik.framework;

/** A streamed music track. */
public interface Music {
    void play();

    void pause();

    void stop();

    void setLooping(boolean looping);

    boolean isPlaying();

    int getPosition();
}
