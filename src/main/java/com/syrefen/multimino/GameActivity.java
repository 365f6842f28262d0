/*
 * Runs one game session for the game type passed in the intent. onResume builds a Game from the
 * stored Setup and restarts the current level, and onPause writes the game state and accumulated
 * play time back to Setup. A Timer AsyncTask counts seconds on a background thread and shows them
 * in timerText. When a level is solved, levelOk or allLevelOk shows a non-cancelable dialog. While
 * the dialog field is non-null, onPause treats the level as finished: it resets the game, zeroes
 * the stored time and leaves the activity, until startLevel clears the field again.
 */
package com.syrefen.multimino;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("FieldCanBeLocal")
public class GameActivity extends Activity
{
    private Game game;
    /**
     * Set only by levelOk and allLevelOk, and cleared by startLevel and onPause; non-null tells
     * onPause that the level was finished, so its progress is discarded.
     */
    private Dialog dialog;
    private Timer timer;
    /**
     * Key for every per-type value kept in Setup (level, state, time); 0 when the intent carries
     * no "gameType" extra.
     */
    private int gameType;
    private Setup setup;
    /**
     * Seconds from Time.getSeconds taken when the level was last started or resumed; onPause adds
     * endTime minus this to the stored play time.
     */
    private int startTime;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        gameType = intent.getIntExtra("gameType", 0);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Time t = new Time();
        int endTime = t.getSeconds();

        if (timer != null)
            timer.cancel(true);

        stopService(new Intent(this, MusicService.class));

        // Finished level: the reset game is what gets saved, and stored time is set to 0. Setting
        // startTime to endTime makes the elapsed term below zero, so the stored time stays 0.
        if (dialog!=null)
        {
            game.reset();
            setup.setTime(gameType, 0);
            startTime = endTime;
        }

        // Adds this session's seconds to the stored total, e.g. stored 120, resumed at 1000,
        // paused at 1045 gives 165.
        if (game != null)
        {
            setup.setState(gameType, game.getState());
            setup.setTime(gameType, (setup.getTime(gameType) + (endTime - startTime)));
        }

        setup.update();

        // Cleared before leaving so a further onPause does not repeat the reset.
        if (dialog!=null)
        {
            dialog = null;
            onBackPressed();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Setup is re-read on every resume, so level, state and time are whatever onPause last
        // stored.
        setup = new Setup(getApplicationContext());

        if (setup.music)
            startService(new Intent(this, MusicService.class));

        // A new Game is built on each resume and handed to the surface; startLevel then loads the
        // saved state and starts a fresh Timer, replacing the one cancelled in onPause.
        game = new Game(this, gameType, 0);
        game.setLevel(setup.getLevel(gameType));
        game.setActivity(this);

        GameSurface surfaceView = findViewById(R.id.gameSurfaceView);
        surfaceView.setGame(game);
        startLevel(setup.getLevel(gameType));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        GameSurface surfaceView = findViewById(R.id.gameSurfaceView);
        surfaceView.pause();
        finish();
    }

    /**
     * Replaces the timer field without cancelling the previous Timer; onPause and levelOk do the
     * cancelling.
     */
    private void startTimer(int time)
    {
        timer = new Timer(time);
        timer.execute();
    }

    /**
     * Counts up from a start value in seconds. Each pass adds one, sleeps one second, then
     * publishes, so onProgressUpdate, on the UI thread, writes the total to timerText.
     * cancel(true) interrupts the sleep and ends the loop through the logged InterruptedException.
     * A negative start value skips the loop entirely.
     */
    class Timer extends AsyncTask <Void, Integer, Void>
    {
        int time;
        Timer(int time)
        {
            this.time = time;
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        protected Void doInBackground(Void...arg0)
        {
            try
            {
                while ((time >= 0 && !isCancelled()))
                {
                    // The count is bumped before the sleep, so the value shown a second later
                    // already includes that second.
                    time++;
                    TimeUnit.SECONDS.sleep(1);
                    publishProgress();
                }
            }
            catch (InterruptedException e)
            {
                Log.e("ALR", "timer " + e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(Integer...values)
        {
            super.onProgressUpdate(values);

            TextView t = findViewById(R.id.timerText);

            if (t != null)
                t.setText(Time.secToTime(time));
        }

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
        }

        protected void onCancelled()
        {
            super.onCancelled();
        }
    }

    /**
     * Shown when the last level is solved; its only button advances the level and leaves, and the
     * dialog field stays set, so onPause resets the game.
     */
    void allLevelOk()
    {
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.allwin);
        dialog.setTitle(getString(R.string.app_name));

        TextView textWin = dialog.findViewById(R.id.textWin);
        textWin.setText(this.getString(R.string.all_level_ok));

        Button button = dialog.findViewById(R.id.buttonMenu);
        button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                dialog.dismiss();
                // Moving past the last level marks the set as ended for the menu.
                setup.setLevel(gameType, setup.getLevel(gameType)+1);
                onBackPressed();
            }
        });

        dialog.show();
    }

    /**
     * Shows the finish time from the running Timer and one to three stars from game.calcStars; any
     * other star count hides all three. The Timer is cancelled only at the end, after the time and
     * stars have both been read from the same count.
     */
    void levelOk()
    {
        dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.win);
        dialog.setTitle(getString(R.string.app_name));

        TextView textWin = dialog.findViewById(R.id.textWin);
        textWin.setText(getString(R.string.level_ok));

        TextView text = dialog.findViewById(R.id.textTime);
        text.setText(String.format("%s%s", getString(R.string.game_time), gameTime(timer.time)));

        ImageView image1 = dialog.findViewById(R.id.star1);
        ImageView image2 = dialog.findViewById(R.id.star2);
        ImageView image3 = dialog.findViewById(R.id.star3);

        int stars = game.calcStars(gameType, timer.time);
        switch (stars)
        {
            case 1:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                break;
            case 2:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.GONE);
                break;
            case 3:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.VISIBLE);
                break;
            default:
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
                image3.setVisibility(View.GONE);
                break;
        }

        Button buttonNext = dialog.findViewById(R.id.buttonOk);
        buttonNext.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                // Next level: advances the level and clears the saved state and time. startLevel
                // then clears dialog and starts a new Timer from 0, so the next level plays and
                // saves normally.
                dialog.dismiss();
                setup.setLevel(gameType, setup.getLevel(gameType)+1);
                setup.setState(gameType, "");
                setup.setTime(gameType, 0);
                startLevel(setup.getLevel(gameType));
            }
        });

        Button buttonMenu = dialog.findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v)
            {
                // The dialog field stays set after dismiss, so the following onPause resets the game
                // and zeroes the stored time.
                dialog.dismiss();
                setup.setLevel(gameType, setup.getLevel(gameType)+1);
                onBackPressed();
            }
        });

        dialog.show();

        // Stops counting while the dialog waits; startLevel or onPause supplies the next timer.
        timer.cancel(true);
    }

    /**
     * Loads the stored level. It clears dialog so onPause saves normally, then resets the game and
     * restores its saved state. It shows the 1-based level over the level count, e.g. stored level
     * 0 of 20 shows "1/20". The Timer resumes from the stored seconds, so play time accumulates
     * across pauses.
     */
    private void startLevel(int level)
    {
        dialog = null;

        game.reset();
        game.setLevel(level);
        game.setState(setup.getState(gameType));

        TextView levelText = findViewById(R.id.levelText);
        levelText.setText(Integer.toString(setup.getLevel(gameType)+1) + "/" +
                          Integer.toString(Levels.getCount(gameType)));

        Time t = new Time();
        startTime = t.getSeconds();

        int gameTime = setup.getTime(gameType);
        TextView timerText = findViewById(R.id.timerText);
        timerText.setText(Time.secToTime(gameTime));

        // An empty stored state means nothing has been saved for this level yet, so
        // game.randomPiece() is called only then.
        if (setup.getState(gameType).isEmpty())
            game.randomPiece();

        startTimer(gameTime);
    }

    public void helpClick(View v)
    {
        Bitmap bitmap = game.createThumbnails();
        // This local dialog shadows the field, so opening help does not make onPause treat the
        // level as finished.
        final Dialog dialog = new Dialog(this, R.style.cust_dialog);
        dialog.setContentView(R.layout.levelhelp);
        dialog.setTitle(getString(R.string.app_name));

        ImageView image1 = dialog.findViewById(R.id.levelImage);
        image1.setImageBitmap(bitmap);
        image1.setVisibility(View.VISIBLE);

        Button dialogButton = dialog.findViewById(R.id.buttonOk);
        dialogButton.setOnClickListener(new Button.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("DefaultLocale")
    private String gameTime(int time)
    {
        String text;

        // Splits the total into whole HOUR units, then whole MINUTE units of the remainder,
        // keeping the rest as sec. If HOUR is 3600 and MINUTE is 60, 3725 gives 1:02:05, and 125
        // gives 02:05 because the hour field is dropped at zero.
        int hours = time / Time.HOUR;
        int min = (time - (hours*Time.HOUR)) / Time.MINUTE;
        int sec = time - (hours*Time.HOUR) - min*Time.MINUTE;

        if (hours == 0)
            text = String.format(Locale.getDefault(),"%02d:%02d",min,sec);
        else
            text = String.format(Locale.getDefault(),"%d:%02d:%02d",hours, min, sec);
        return text;
    }
}
