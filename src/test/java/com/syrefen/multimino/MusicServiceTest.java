/*
 * Runs MusicService through create and one start command, then checks that its player uses the
 * bgsound resource, plays and loops, and reaches the end state once the service is destroyed.
 */
package com.syrefen.multimino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    @Test
    public void playsBackgroundMusicLoopedUntilDestroyed() {
        // Gives every source a 1000 ms duration and no preparation delay, so the shadow player can
        // be created and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<MusicService> controller =
                Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        MediaPlayer player = controller.get().player;

        assertEquals(R.raw.bgsound, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying() && player.isLooping());

        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
