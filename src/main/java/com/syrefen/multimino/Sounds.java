/*
 * Loads four effect clips into a shared SoundPool and plays them on demand, each play method doing
 * nothing when effects is off. The constructor picks the builder API on SDK 21 and later and the
 * older constructor below it, then loads the clips.
 */
package com.syrefen.multimino;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

/**
 * The pool is static, so each new Sounds releases and replaces the one used by every instance. The
 * effects flag is fixed when the object is created.
 */
class Sounds {
    private static SoundPool sp;
    /**
     * Sets both the pool's stream limit and the id array length, though load fills only the first
     * four slots.
     */
    private static int MAX_STREAMS = 20;
    private int[] soundIds = new int[MAX_STREAMS];
    private int streamId;
    private Context context;
    private boolean effects;

    Sounds(Context context, boolean effects) {
        this.context = context;
        this.effects = effects;
        if (sp != null) {
            sp.release();
        }
        // SoundPool.Builder exists from SDK 21; older versions use the constructor, which is why
        // create17 suppresses the deprecation warning.
        if (Build.VERSION.SDK_INT >= 21) {
            create21();
        } else {
            create17();
        }
        load();
    }

    @SuppressWarnings("deprecation")
    private void create17() {
        sp = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void create21() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sp = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(audioAttributes)
                .build();
    }

    private void load() {
        // Slot 0 holds drop-in, 1 drop-out, 2 win and 3 fail; every play method depends on this
        // mapping.
        soundIds[0] = sp.load(context, R.raw.drop_in2, 1);
        soundIds[1] = sp.load(context, R.raw.drop_out, 1);
        soundIds[2] = sp.load(context, R.raw.win, 1);
        soundIds[3] = sp.load(context, R.raw.fail, 1);
    }

    void win() {
        if (effects) {
            // Plays at full volume on both channels, priority 1, no loop, normal rate.
            sp.play(soundIds[2], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    void dropOut() {
        if (effects) {
            sp.play(soundIds[1], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    void dropIn() {
        if (effects) {
            sp.play(soundIds[0], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    /**
     * Plays the same clip as win, slot 2.
     */
    void gameOver() {
        if (effects) {
            sp.play(soundIds[2], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    void fail() {
        if (effects) {
            sp.play(soundIds[3], 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
}
