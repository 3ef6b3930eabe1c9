/*
 * Plays a short beep from a raw resource and a vibration for a softly referenced activity. The
 * MediaPlayer is built lazily by open, which playBeep also calls, and is released by close.
 * onError rebuilds the player for any error code except server died. The player-handling methods
 * synchronize on the instance. dispose closes the player and drops the activity, so open and
 * playVibrate must not run after it.
 */
package com.rendavan.android.code;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.google.zxing.R;

import java.io.IOException;
import java.lang.ref.SoftReference;

final class BeepManager implements MediaPlayer.OnErrorListener {

    private static final String TAG = BeepManager.class.getSimpleName();

    private static final float BEEP_VOLUME = 0.2f;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Held as a SoftReference, so this manager does not keep the activity strongly reachable.
     */
    private SoftReference<Activity> activity;
    private MediaPlayer mediaPlayer;
    /**
     * This default resource is replaced by the constructor argument; a value of -1 makes
     * buildMediaPlayer return null, so no sound is played.
     */
    private int mBeepRawRes = R.raw.beep;

    BeepManager(Activity activity, int beepRawRes) {
        mBeepRawRes = beepRawRes;
        this.activity = new SoftReference<>(activity);
        mediaPlayer = null;
    }

    protected synchronized void playVibrate() {
        Vibrator vibrator = (Vibrator) activity.get().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 a VibrationEffect with amplitude 50 (range 1–255) is used; older
                // versions use the duration-only call at the default strength.
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_DURATION, 50));
            } else {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    protected synchronized void playBeep() {
        if (mediaPlayer == null) {
            open();
        }
        // The player is still null here if the resource is -1 or preparing it failed, and then the
        // beep is skipped.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    private MediaPlayer buildMediaPlayer(Context context) {
        if (mBeepRawRes == -1) {
            return null;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor file = context.getResources().openRawResourceFd(mBeepRawRes);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            // prepare runs synchronously, so later start calls can play at once.
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // If setup fails, the half-built player is released before null is returned.
            mediaPlayer.release();
            return null;
        } finally {
            try {
                // MediaPlayer lets the caller close the descriptor once setDataSource returns, so
                // it is closed on every path.
                file.close();
            } catch (IOException ioe) {
                Log.w(TAG, ioe);
            }
        }
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so no completion callback follows; every code
        // except server died triggers a rebuild.
        if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            close();
            open();
        }
        return true;
    }

    public synchronized void open() {
        if (mediaPlayer == null) {
            // Makes the volume keys adjust the music stream that the beep plays on.
            activity.get().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity.get());
        }
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public synchronized void dispose() {
        close();
        activity.clear();
        activity = null;
    }
}
