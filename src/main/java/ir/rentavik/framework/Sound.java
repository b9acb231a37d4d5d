package ir.rentavik.framework;

/** A short sound effect. */
public interface Sound {
    void play(float volume);

    void stop();
}
