/*
 * Wraps a MediaPlayer that is prepared synchronously in the constructor, so a track can start as
 * soon as it is built. isPrepared records whether start is allowed: stop clears it, and the next
 * play prepares the player again before starting. Failures in loading or preparing come out as
 * unchecked RuntimeExceptions.
 */
package ir.rentavik.framework.implementation;

import java.io.IOException;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import ir.rentavik.framework.Music;

/** A music track played by its own MediaPlayer; play() after stop() prepares it again. */
public class AndroidMusic implements Music {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            // prepare blocks until the player is ready, so construction waits for the asset to be
            // opened and parsed.
            mediaPlayer.prepare();
            isPrepared = true;
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music");
        }
    }

    @Override
    public void play() {
        // Returning early keeps a second play from disturbing a running track; after pause, start
        // resumes from the paused position.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't prepare music");
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // A stopped MediaPlayer cannot start until it is prepared again, so the flag is cleared
        // here.
        mediaPlayer.stop();
        isPrepared = false;
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public int getPosition() {
        // Reports the playback position in milliseconds.
        return mediaPlayer.getCurrentPosition();
    }
}
