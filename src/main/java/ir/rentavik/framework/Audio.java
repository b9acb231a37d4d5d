package ir.rentavik.framework;

public interface Audio {
    SpriteSheet newSound(String fileName);

    Sound newMusic(String fileName);
}
