/*
 * Holds the player's settings and per-game-type progress, loaded from the private preferences file
 * "myPref" when constructed and written back by update. Music and effects flags sit beside a
 * level, a time and a saved state string for each game type 0 to 3. Setters only change fields in
 * memory, and nothing is stored until update runs. Game types outside 0 to 3 read as an empty
 * string or 0, and setters ignore them.
 */
package com.syrefen.multimino;

import android.content.Context;
import android.content.SharedPreferences;

class Setup {
    boolean music;
    boolean effects;
    private Context context;
    /**
     * Saved state text per game type, an empty string when none was stored.
     */
    private String state0, state1, state2, state3;
    private int gameType;
    /**
     * Level reached per game type; getEnded compares it with Levels.getCount.
     */
    private int game0level, game1level, game2level, game3level;
    private int game0time, game1time, game2time, game3time;

    String getState(int gameType) {
        switch (gameType) {
            case 0:
                return state0;
            case 1:
                return state1;
            case 2:
                return state2;
            case 3:
                return state3;
            default:
                return "";
        }
    }

    void setState(int gameType, String state) {
        switch (gameType) {
            case 0:
                state0 = state;
                break;
            case 1:
                state1 = state;
                break;
            case 2:
                state2 = state;
                break;
            case 3:
                state3 = state;
                break;
        }
    }

    /**
     * Loads every value at once, so a new Setup reflects what the last update wrote.
     */
    Setup(Context context) {
        this.context = context;
        read();
    }

    private void read() {
        SharedPreferences sp = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        gameType = sp.getInt("gameType", 0);
        music = sp.getBoolean("music", true);
        // The effects flag is stored under the key "sounds"; read and update must keep using the
        // same key names.
        effects = sp.getBoolean("sounds", true);
        game0level = sp.getInt("game0_level", 0);
        game1level = sp.getInt("game1_level", 0);
        game2level = sp.getInt("game2_level", 0);
        game3level = sp.getInt("game3_level", 0);
        game0time = sp.getInt("game0_time", 0);
        game1time = sp.getInt("game1_time", 0);
        game2time = sp.getInt("game2_time", 0);
        game3time = sp.getInt("game3_time", 0);
        state0 = sp.getString("state0", "");
        state1 = sp.getString("state1", "");
        state2 = sp.getString("state2", "");
        state3 = sp.getString("state3", "");
    }

    /**
     * Writes back every field, changed or not. apply updates the preferences in memory at once and
     * writes them to disk in the background.
     */
    void update() {
        SharedPreferences sp = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("gameType", gameType);
        ed.putBoolean("music", music);
        ed.putBoolean("sounds", effects);
        ed.putInt("game0_level", game0level);
        ed.putInt("game1_level", game1level);
        ed.putInt("game2_level", game2level);
        ed.putInt("game3_level", game3level);
        ed.putInt("game0_time", game0time);
        ed.putInt("game1_time", game1time);
        ed.putInt("game2_time", game2time);
        ed.putInt("game3_time", game3time);
        ed.putString("state0", state0);
        ed.putString("state1", state1);
        ed.putString("state2", state2);
        ed.putString("state3", state3);
        ed.apply();
    }

    /**
     * Same lookup pattern as getState; unknown game types give 0.
     */
    int getTime(int gameType) {
        switch (gameType) {
            case 0:
                return game0time;
            case 1:
                return game1time;
            case 2:
                return game2time;
            case 3:
                return game3time;
            default:
                return 0;
        }
    }

    void setTime(int gameType, int time) {
        switch (gameType) {
            case 0:
                game0time = time;
                break;
            case 1:
                game1time = time;
                break;
            case 2:
                game2time = time;
                break;
            case 3:
                game3time = time;
                break;
            default:
                break;
        }
    }

    int getLevel(int gameType) {
        switch (gameType) {
            case 0:
                return game0level;
            case 1:
                return game1level;
            case 2:
                return game2level;
            case 3:
                return game3level;
            default:
                return 0;
        }
    }

    /**
     * Levels are stored per game type, so advancing one type leaves the others as they were.
     */
    void setLevel(int gameType, int level) {
        switch (gameType) {
            case 0:
                game0level = level;
                break;
            case 1:
                game1level = level;
                break;
            case 2:
                game2level = level;
                break;
            case 3:
                game3level = level;
                break;
            default:
                break;
        }
    }

    boolean getEnded(int gameType) {
        // Returns true once the stored level is past the last one, Levels.getCount(gameType) - 1.
        return (getLevel(gameType) >= Levels.getCount(gameType));
    }
}
