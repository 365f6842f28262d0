/*
 * Runs the main menu: four game buttons, a rules dialog and toggles for music and sound effects.
 * Settings live in a Setup object that onResume reloads whenever the screen returns, and the
 * toggles and the reset dialog write changes back with setup.update(). Background music follows
 * the activity's visibility: onResume starts MusicService when music is on and onPause stops it.
 * Choosing a game either launches GameActivity with a "gameType" extra directly or, when that game
 * is marked ended, first asks whether to reset its saved progress.
 */
package com.syrefen.multimino;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuActivity extends Activity {
    /**
     * Loaded in onResume and read by every click handler, which relies on onResume having run
     * before any click.
     */
    private Setup setup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the start in onResume, so music does not keep playing while another activity
        // such as GameActivity is in front.
        stopService(new Intent(this, MusicService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        setup = new Setup(getApplicationContext());
        if (setup.music) {
            startService(new Intent(this, MusicService.class));
        }
        showButtons();
    }

    private void showButtons(){
        LinearLayout buttonLayout = findViewById(R.id.buttonLayout);
        Device dev = new Device(this);

        // Pads each side by width/4.5 to narrow the button column; a width of 1080 gives 240 on
        // each side.
        buttonLayout.setPadding((int)(dev.getWidth() / 4.5), 0, (int)(dev.getWidth() / 4.5), 0);

        Button [] buttons = {
                findViewById(R.id.button1),
                findViewById(R.id.button2),
                findViewById(R.id.button3),
                findViewById(R.id.button4)
        };

        for (Button button : buttons) {
            // Click sounds for these buttons are set only here, so a change made in effectsClick
            // reaches them on the next resume.
            button.setSoundEffectsEnabled(setup.effects);
        }

        setup = new Setup(getApplicationContext());

        ImageView btn = findViewById(R.id.musicButton);
        // Icons are chosen from the freshly loaded settings so they match after returning from
        // another screen.
        if (setup.music) {
            btn.setImageResource(R.drawable.music);
        } else {
            btn.setImageResource(R.drawable.music_off);
        }
        btn = findViewById(R.id.effectsButton);
        if (setup.effects) {
            btn.setImageResource(R.drawable.sound);
        } else {
            btn.setImageResource(R.drawable.sound_off);
        }
    }

    /**
     * g1 to g4 map to game types 3 (easy), 1 (holes), 2 and 0 (hard), the same numbering Levels
     * uses.
     */
    public void g1click(View v) {
        restartDialog(3);
    }

    public void g2click(View v) {
        restartDialog(1);
    }

    public void g3click(View v) {
        restartDialog(2);
    }

    public void g4click(View v) {
        restartDialog(0);
    }

    /**
     * Only a game whose getEnded flag is set shows the dialog; any other game opens directly.
     */
    private void restartDialog(final int gameType) {
        if (setup.getEnded(gameType)) {
            final Dialog dialog;
            dialog = new Dialog(this, R.style.cust_dialog);
            // Not cancellable, so the player must answer Yes or No.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.restart);
            dialog.setTitle(getString(R.string.app_name));
            final TextView tv = dialog.findViewById(R.id.restartDialogText);
            tv.setText(getString(R.string.all_level_ok) + ".\n" + getString(R.string.start_new_game) + "?");
            Button buttonYes = dialog.findViewById(R.id.buttonYes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // State, time and level are cleared and saved with update() before
                    // GameActivity is started, so the stored progress is reset first.
                    setup.setState(gameType, "");
                    setup.setTime(gameType, 0);
                    setup.setLevel(gameType, 0);
                    setup.update();
                    startActivity(new Intent(MenuActivity.this, GameActivity.class).putExtra("gameType", gameType));
                }
            });
            Button buttonNo = dialog.findViewById(R.id.buttonNo);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The window size is set after show(), and both dimensions come from screen width:
            // 1080 gives 702 by 486, with text size 702/25 = 28.
            dialog.show();
            Device device = new Device(this);
            int width = (int) (device.getWidth() * 0.65);
            int height = (int) (device.getWidth() * 0.45);
            int ts = width / 25;
            tv.setTextSize(ts);
            dialog.getWindow().setLayout(width, height);
        } else {
            startActivity(new Intent(this, GameActivity.class).putExtra("gameType", gameType));
        }
    }

    public void rulesClick(View v) {
        final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rules);
        dialog.setTitle(getString(R.string.rules_title));
        Button buttonOk = dialog.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Device device = new Device(this);
        int width = (int) (device.getWidth() * 0.75);
        int height = (int) (device.getWidth() * 0.6);
        // Same sizing pattern as the restart dialog at 75% by 60% of width, e.g. 810 by 648 for a
        // width of 1080.
        dialog.getWindow().setLayout(width, height);
    }

    public void musicClick(View v) {
        // Flips and saves the flag, then starts or stops MusicService at once so playback matches
        // without waiting for the next resume.
        setup.music = !setup.music;
        setup.update();
        ImageView btn = findViewById(R.id.musicButton);
        if (setup.music) {
            startService(new Intent(this, MusicService.class));
            btn.setImageResource(R.drawable.music);
        } else {
            stopService(new Intent(this, MusicService.class));
            btn.setImageResource(R.drawable.music_off);
        }
    }

    public void effectsClick(View v) {
        // Only the saved flag and the icon change here; the menu buttons' click sounds follow on
        // the next showButtons.
        setup.effects = !setup.effects;
        setup.update();
        ImageView btn = findViewById(R.id.effectsButton);
        if (setup.effects) {
            btn.setImageResource(R.drawable.sound);
        } else {
            btn.setImageResource(R.drawable.sound_off);
        }
    }
}
