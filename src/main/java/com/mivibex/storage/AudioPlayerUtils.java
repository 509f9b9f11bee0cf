/*
 * Wraps one MediaPlayer behind a lazily created shared instance. Callers set a data source, call
 * parpare to prepare asynchronously, and start playback once the listener's onPrepared fires. Both
 * natural completion and stop release the player and clear the shared instance, so the next
 * getInstance creates a fresh MediaPlayer. The listener is static and carries over to later
 * instances.
 */
package com.mivibex.storage;

import android.media.MediaPlayer;

public class AudioPlayerUtils {
    private static AudioPlayerUtils audioPlayerUtils;
    private MediaPlayer player;
    private static OnListener mOnListener;

    private AudioPlayerUtils() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (mOnListener != null) {
                    mOnListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A released player cannot be reused, so the static reference is cleared and
                // getInstance will build a new one.
                mediaPlayer.release();
                AudioPlayerUtils.audioPlayerUtils = null;
                if (mOnListener != null) {
                    mOnListener.onCompletion();
                }
            }
        });
    }

    public static AudioPlayerUtils getInstance() {
        if (audioPlayerUtils == null) {
            audioPlayerUtils = new AudioPlayerUtils();
        }
        return audioPlayerUtils;
    }


    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnListener listener) {
        AudioPlayerUtils.mOnListener = listener;
    }

    public int getDuration() {
        return player.getDuration();
    }

    /**
     * prepareAsync returns at once and onPrepared fires later. Exceptions, such as calling it in
     * the wrong player state, are printed and swallowed.
     */
    public void parpare() {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // Any exception from the player, for example after release, is reported as not playing.
        try {
            isPlaying = player.isPlaying();
        } catch (Exception e) {
            return false;
        }
        return isPlaying;
    }

    public void start() {
        player.start();
    }

    public void stop() {

        // Stopping a player that never reached a playable state throws IllegalStateException; it
        // is logged and release still runs.
        try {
            player.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        player.release();
        AudioPlayerUtils.audioPlayerUtils = null;
        // A manual stop also reports onCompletion, so listeners get the same callback as at the
        // natural end.
        if (mOnListener != null) {
            mOnListener.onCompletion();
        }
    }




    public interface OnListener {

        void onPrepared();

        void onCompletion();
    }
}
