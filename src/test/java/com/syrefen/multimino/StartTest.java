/*
 * Starts the app as a launcher would: it asks the package manager for the launch intent, builds
 * whichever activity that intent names, and prints the shown views to the test log. It then checks
 * that this is the menu with its buttons labelled and shown, both switch icons on, and the music
 * service started. iconOf reads the resource an ImageView's drawable was created from and is
 * shared with the menu tests.
 */
package com.syrefen.multimino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the manifest's launcher opens the menu, which it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsMenuWithMusicAndSoundOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();

        // The print is only for reading in the test log and does not affect the result.
        System.out.println("Started " + launcher.getSimpleName() + ":");
        print(menu.getWindow().getDecorView(), "  ");

        assertTrue(menu instanceof MenuActivity);
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.rulesButton};
        for (int id : buttons) {
            TextView button = menu.findViewById(id);
            assertTrue(button.isShown() && button.getText().length() > 0);
        }
        assertEquals(R.drawable.music, iconOf(menu, R.id.musicButton));
        assertEquals(R.drawable.sound, iconOf(menu, R.id.effectsButton));
        // With default settings, opening the menu starts the music service.
        assertEquals(MusicService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    static int iconOf(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        // getCreatedFromResId gives the resource the drawable came from, so icons compare by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int icon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + "ImageView " + view.getResources().getResourceEntryName(icon));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the printed list is flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
