/*
 * Robolectric tests of the menu screen: which level set each button opens, the restart question
 * for an ended set, the rules dialog, and the music and sound switches with their icons and saved
 * values. saved builds a new Setup each call and is shared with the game tests; tests change it
 * and call update before a screen starts. Started activities and services are checked through the
 * shadows, whose queues each check takes from.
 */
package com.syrefen.multimino;

import static com.syrefen.multimino.StartTest.iconOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Buttons in menu order; button1 to button4 open types 3, 1, 2 and 0.
     */
    private static final int[] GAME_BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

    /**
     * The application shadow records services started and stopped, for the music checks.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;

    private void start() {
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
    }

    static Setup saved() {
        // A new Setup on each call, so a check reads what is stored at that moment instead of an
        // earlier copy.
        return new Setup(RuntimeEnvironment.getApplication());
    }

    @Test
    public void gameButtonsOpenTheirLevelSets() {
        start();
        int[] gameTypes = {3, 1, 2, 0};
        for (int i = 0; i < GAME_BUTTONS.length; i++) {
            menu.findViewById(GAME_BUTTONS[i]).performClick();
            // getNextStartedActivity takes the intent from the queue, so each click is checked on
            // its own.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(gameTypes[i], started.getIntExtra("gameType", -1));
        }
    }

    @Test
    public void endedSetAsksBeforeRestarting() {
        Setup setup = saved();
        // A level equal to the count lies past the last level, so the set is ended.
        setup.setLevel(0, Levels.getCount(0));
        setup.setTime(0, 77);
        // The state "kept" shows that No leaves the save untouched.
        setup.setState(0, "kept");
        setup.update();
        start();

        menu.findViewById(R.id.button4).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.restartDialogText);
        assertEquals("All levels are done.\nStart a new game?", text.getText().toString());
        dialog.findViewById(R.id.buttonNo).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("kept", saved().getState(0));

        menu.findViewById(R.id.button4).performClick();
        // Yes is expected to clear level, time and state of type 0 and then open it.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
        Setup cleared = saved();
        assertEquals(0, cleared.getLevel(0));
        assertEquals(0, cleared.getTime(0));
        assertEquals("", cleared.getState(0));
        assertEquals(0, shadowOf(menu).getNextStartedActivity().getIntExtra("gameType", -1));
    }

    @Test
    public void rulesTellHowToPlayAndOkClosesThem() {
        start();
        menu.findViewById(R.id.rulesButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rules", shadowOf(dialog).getTitle());
        String rules = shadowOf(dialog.getWindow().getDecorView()).innerText();
        assertTrue(rules, rules.contains("Drag each coloured piece") && rules.contains("Tap a piece"));
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void musicSwitchStopsAndStartsMusicAtOnce() {
        start();
        // Services started when the menu opened are cleared, so only the switch's effect is seen.
        app.clearStartedServices();
        menu.findViewById(R.id.musicButton).performClick();
        assertFalse(saved().music);
        assertEquals(MusicService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.music_off, iconOf(menu, R.id.musicButton));

        menu.findViewById(R.id.musicButton).performClick();
        assertTrue(saved().music);
        assertEquals(MusicService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.music, iconOf(menu, R.id.musicButton));
    }

    @Test
    public void soundSwitchReachesGameButtonsOnResume() {
        start();
        menu.findViewById(R.id.effectsButton).performClick();
        assertFalse(saved().effects);
        assertEquals(R.drawable.sound_off, iconOf(menu, R.id.effectsButton));

        // The test expects the game buttons to take the sound setting on resume, not at the moment
        // of the click.
        controller.pause().resume();
        for (int id : GAME_BUTTONS) {
            assertFalse(menu.findViewById(id).isSoundEffectsEnabled());
        }
    }

    @Test
    public void savedSwitchesAreReadBackAtStart() {
        Setup setup = saved();
        setup.music = false;
        setup.effects = false;
        setup.update();
        start();

        assertEquals(R.drawable.music_off, iconOf(menu, R.id.musicButton));
        assertEquals(R.drawable.sound_off, iconOf(menu, R.id.effectsButton));
        // With music saved off, opening the menu starts no service.
        assertNull(app.getNextStartedService());
    }
}
