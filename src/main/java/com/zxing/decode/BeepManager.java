/*
 * Gives feedback for a successful scan: updatePrefs reads the beep and vibrate settings together
 * with the ringer mode, and playBeepSoundAndVibrate plays a short tone and vibrates according to
 * them. updatePrefs must run before the first playback, otherwise both flags are still false.
 */
package com.zxing.decode;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * 扫码成功的提示音与震动
 */
public final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Context context) {
        this.context = context;
    }

    /** 读取设置：响铃模式为静音/震动时不播放提示音 */
    public synchronized void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The beep defaults to on but is suppressed whenever the ringer is silent or vibrate-only;
        // vibration defaults to off.
        playBeep = prefs.getBoolean("preferences_play_beep", true)
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        vibrate = prefs.getBoolean("preferences_vibrate", false);
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep) {
            try {
                // A new ToneGenerator is built for each beep on the music stream at full volume.
                ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                // The tone lasts 150 ms; the generator is released 300 ms later on the main
                // looper, after the tone has ended.
                new Handler(Looper.getMainLooper()).postDelayed(tone::release, 300);
            } catch (RuntimeException e) {
                // Beeps stay off until the next updatePrefs, so a failing audio device is not
                // retried on every scan.
                playBeep = false; // 无法播放声音
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }
}
