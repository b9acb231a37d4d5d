/*
 * Loads audio from the app's assets for the Audio interface. Effects go into a pool capped at 20
 * simultaneous streams, and each AndroidSound keeps that pool and its load id. Music gets a player
 * built from an asset file descriptor. A missing or unreadable asset turns the IOException into an
 * unchecked RuntimeException that names the file.
 */
package ir.rentavik.framework.implementation;

import java.io.IOException;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import ir.rentavik.framework.Audio;
import ir.rentavik.framework.Music;
import ir.rentavik.framework.Sound;

/** Effects share one SoundPool; each music track has its own MediaPlayer. */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Sound newSound(String fileName) {
        try {
            try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
                // Priority 1 is passed to load, which returns its id at once, so the sound may not
                // play until the pool has finished decoding it.
                return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 1));
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }

    @Override
    public Music newMusic(String fileName) {
        try {
            // The player keeps its own copy of the descriptor, so this one is closed.
            try (AssetFileDescriptor assetDescriptor = assets.openFd(fileName)) {
                return new AndroidMusic(assetDescriptor);
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'");
        }
    }
}
