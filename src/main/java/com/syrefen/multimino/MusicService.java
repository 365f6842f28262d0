/*
 * Plays looping background music as a started service: onCreate builds the looping player, each
 * start command plays it, onDestroy releases it, and binding returns null.
 */
package com.syrefen.multimino;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop from its start until it is stopped.
 */
public class MusicService extends Service {
    MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.bgsound);
        player.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // Not sticky: a killed service is not restarted until someone starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
