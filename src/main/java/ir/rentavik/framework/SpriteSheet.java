package ir.rentavik.framework;

/** A short sound effect. */
public interface SpriteSheet {
    void play(float volume);

    void stop();
}
