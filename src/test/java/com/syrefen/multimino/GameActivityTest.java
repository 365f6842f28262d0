/*
 * Robolectric tests that drive the game screen the way a player would. open clicks a level-set
 * button on a fresh menu, builds GameActivity from the intent the menu started, and takes the Game
 * held by the surface. Helpers send touches to cell centres, cover the board by backtracking
 * through the Game itself, and pump the main looper until a condition holds. Tests that need a
 * saved level, time or state write it through MenuActivityTest.saved and call update before open.
 * Every test ends in leave, which pauses the activity.
 */
package com.syrefen.multimino;

import static com.syrefen.multimino.MenuActivityTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Set by open, so each test calls open before using these; game is read again after a resume.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private Game game;

    /** Opens a level set as the player does, with its button on the menu. */
    private void open(int button) {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(button).performClick();
        // The intent from the click carries the gameType extra, so the game screen opens the same
        // level set the menu picked.
        controller = Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        activity = controller.get();
        game = surface().getGame();
    }

    /** Leaves the screen, which stops its timer: timers run one at a time, also across tests. */
    @After
    public void leave() {
        controller.pause();
    }

    private GameSurface surface() {
        return activity.findViewById(R.id.gameSurfaceView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static ShadowSoundPool sounds() throws Exception {
        // Reflection reads the static field, hence get(null); the shadow records which resource
        // ids were played.
        Field pool = Sounds.class.getDeclaredField("sp");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null));
    }

    /** Covers every board cell with the pieces, turning them as needed. */
    static boolean solve(Game game, List<Piece> left) {
        // Scans row by row, left to right, so every board cell before the first open one is
        // already covered; mask 1 marks a board cell and colour 0 an empty one.
        for (int y = 0; y < game.getFullSize().y; y++) {
            for (int x = 0; x < game.getFullSize().x; x++) {
                if (game.getMask()[x][y] == 1 && game.getCellColor(x, y) == 0) {
                    return cover(game, left, x, y);
                }
            }
        }
        // No open board cell is left, so the board is full and the search succeeds.
        return true;
    }

    /** The piece that covers the first open cell has its first cell of row 0 there. */
    private static boolean cover(Game game, List<Piece> left, int x, int y) {
        // Iterates over a copy because left is changed inside the loop by remove and add.
        for (Piece p : new ArrayList<>(left)) {
            // rotate90 runs after each try, so all four turns are tried and, as PieceTest shows,
            // four turns bring the piece back to where it began.
            for (int turn = 0; turn < 4; turn++, p.rotate90()) {
                // The open cell is first in scan order, so a covering piece must start its top row
                // there. Example: firstCell 1 and open cell (2, 0) put the piece at column 1.
                int px = x - firstCell(p);
                if (game.isFreePos(px, y, p)) {
                    game.setPiecePos(px, y, p);
                    // A free spot may still lie outside the board part of the grid, so the
                    // placement counts only when isPieceInField accepts it.
                    if (game.isPieceInField(p)) {
                        left.remove(p);
                        if (solve(game, left)) {
                            return true;
                        }
                        // Backtrack: the piece returns to the pool before it is taken off the grid
                        // and the next turn or piece is tried.
                        left.add(p);
                    }
                    // (-1, -1) takes the piece off the grid and frees its cells.
                    game.setPiecePos(-1, -1, p);
                }
            }
        }
        return false;
    }

    private static int firstCell(Piece p) {
        int x = 0;
        // Column of the leftmost filled cell in the top row; adding it to a piece position gives a
        // cell the piece really covers, which touches and colour checks need.
        while (p.matrix[x][0] == 0) {
            x++;
        }
        return x;
    }

    /** A free place on the board for the piece as it is turned now; the piece stays where it was. */
    private Pos boardSpot(Piece p) {
        // Each trial moves the piece and then moves it back home, so the game is unchanged when a
        // spot is returned.
        Pos home = p.getGamePos();
        for (int y = 0; y < game.getFullSize().y; y++) {
            for (int x = 0; x < game.getFullSize().x; x++) {
                if (game.isFreePos(x, y, p)) {
                    game.setPiecePos(x, y, p);
                    boolean onBoard = game.isPieceInField(p);
                    game.setPiecePos(home.left, home.top, p);
                    if (onBoard) {
                        return new Pos(x, y);
                    }
                }
            }
        }
        throw new AssertionError("no room on the board");
    }

    private void touch(int action, int cellX, int cellY, long time) {
        // Touches go to the centre of the cell's rectangle, so they land inside the cell at any
        // cell size.
        Rect r = game.getCellRect(cellX, cellY);
        // The event time lets callers space events: 50 ms between down and up for a tap, 300 ms
        // steps for a drag.
        surface().onTouchEvent(MotionEvent.obtain(0, time, action, r.exactCenterX(), r.exactCenterY(), 0));
    }

    private void tap(Pos cell) {
        touch(MotionEvent.ACTION_DOWN, cell.left, cell.top, 0);
        touch(MotionEvent.ACTION_UP, cell.left, cell.top, 50);
    }

    /** Runs what the app's threads post to the main thread until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds; the sleep lets the app's threads run, and idle then runs
        // what they posted to the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Covers the board, then lets the game loop that starts with the surface find the level's end. */
    private Dialog finishLevel() throws InterruptedException {
        // solve covers the board through the Game without touches; only the loop started by
        // surfaceCreated notices that the level is done.
        assertTrue(solve(game, new ArrayList<>(game.getPieces())));
        // Remembering the previous dialog makes the wait end only when a new one appears, not on
        // one left from earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        surface().surfaceCreated(surface().getHolder());
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        // Pairs with surfaceCreated above, so the surface is left as it was before.
        surface().surfaceDestroyed(surface().getHolder());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstHardLevelOpensWithPiecesBelowTheBoard() throws Exception {
        Setup setup = saved();
        // 65 saved seconds for type 0, which button4 opens, should show as 1:05 at the start.
        setup.setTime(0, 65);
        setup.update();
        open(R.id.button4);

        assertEquals("1/54", text(R.id.levelText));
        assertEquals("1:05", text(R.id.timerText));
        // The wait proves the timer ticks on from the saved time; startsWith allows a few seconds
        // to pass.
        idleUntil(() -> !text(R.id.timerText).equals("1:05"));
        assertTrue(text(R.id.timerText).startsWith("1:0"));
        // One piece per colour, since a level's colours run from 1 to its max colour.
        assertEquals(Levels.getMaxColor(0, 0), game.getPieces().size());
        int boardCells = 0;
        int boardBottom = 0;
        for (int y = 0; y < game.getFullSize().y; y++) {
            for (int x = 0; x < game.getFullSize().x; x++) {
                if (game.getMask()[x][y] == 1) {
                    boardCells++;
                    boardBottom = y;
                }
            }
        }
        for (Piece p : game.getPieces()) {
            // Every piece starts at least two rows below the lowest board row, leaving at least
            // one empty row between.
            assertTrue(p.getGamePos().top > boardBottom + 1);
        }

        // The legacy canvas shadow records what is drawn: a text description and the paint of each
        // rect.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        game.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        assertTrue(drawn.getDescription().contains("drawable/bg3"));
        List<Integer> fills = new ArrayList<>();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            Paint paint = drawn.getDrawnRect(i).paint;
            if (paint.getStyle() == Paint.Style.FILL) {
                fills.add(paint.getColor());
            }
        }
        // Grey fills match the board cells in number, and each piece's colour is among the fills.
        assertEquals(boardCells, fills.stream().filter(c -> c == Color.GRAY).count());
        for (Piece p : game.getPieces()) {
            assertTrue(fills.contains(Colors.get(p.color)));
        }
    }

    @Test
    public void dragDropsPieceOnFreeBoardCells() throws Exception {
        open(R.id.button1);
        Piece piece = game.getPieces().get(0);
        Pos spot = boardSpot(piece);
        Pos from = piece.getGamePos();
        int first = firstCell(piece);

        // Dragging from a covered top-row cell to the same offset at the target makes the piece's
        // position land exactly on spot.
        touch(MotionEvent.ACTION_DOWN, from.left + first, from.top, 0);
        touch(MotionEvent.ACTION_MOVE, spot.left + first, spot.top, 300);
        touch(MotionEvent.ACTION_UP, spot.left + first, spot.top, 600);

        assertEquals(spot.left, piece.getGamePos().left);
        assertEquals(spot.top, piece.getGamePos().top);
        assertEquals(piece.color, game.getCellColor(spot.left + first, spot.top));
        assertTrue(game.isPieceInField(piece));
        assertTrue(sounds().wasResourcePlayed(R.raw.drop_in2));
    }

    @Test
    public void tapTurnsPieceInPlaceOrAsideOrUndoesTheTurn() throws Exception {
        open(R.id.button1);
        Piece bar = null;
        for (Piece p : game.getPieces()) {
            // The bar is the piece of three cells; if several matched, the last one would be kept.
            if (p.size.x * p.size.y == 3) {
                bar = p;
            }
        }
        int last = game.getFullSize().y - 1;

        // Each case first lays the bar flat, three cells wide, in the empty left column.
        if (bar.size.x == 1) {
            bar.rotate90();
        }
        // Flat at the top, a tap is expected to turn the bar upright in place with the drop_out
        // sound.
        game.setPiecePos(0, 0, bar);
        tap(new Pos(0, 0));
        assertEquals(1, bar.size.x);
        assertEquals(0, bar.getGamePos().top);
        assertTrue(sounds().wasResourcePlayed(R.raw.drop_out));

        bar.rotate90();
        // Flat on the second-last row, upright would leave the grid, so the turn is expected to
        // move the bar up to last - 2.
        game.setPiecePos(0, last - 1, bar);
        tap(new Pos(0, last - 1));
        assertEquals(1, bar.size.x);
        assertEquals(last - 2, bar.getGamePos().top);

        bar.rotate90();
        // Flat on the last row, the tap is expected to leave the bar flat at its angle and row and
        // to play the fail sound.
        game.setPiecePos(0, last, bar);
        int angle = bar.getAngle();
        tap(new Pos(0, last));
        assertEquals(3, bar.size.x);
        assertEquals(angle, bar.getAngle());
        assertEquals(last, bar.getGamePos().top);
        assertTrue(sounds().wasResourcePlayed(R.raw.fail));
    }

    @Test
    public void finishedLevelShowsStarsAndNextStartsTheNextLevelFromZero() throws Exception {
        Setup setup = saved();
        // 100 seconds on the first hard level shows as 01:4x and earns two stars but not three, as
        // GameRulesTest bounds them.
        setup.setTime(0, 100);
        setup.update();
        open(R.id.button4);

        Dialog win = finishLevel();
        assertEquals("Level done!", text(win, R.id.textWin));
        assertTrue(text(win, R.id.textTime).startsWith("Time: 01:4"));
        assertEquals(View.VISIBLE, win.findViewById(R.id.star2).getVisibility());
        assertEquals(View.GONE, win.findViewById(R.id.star3).getVisibility());
        assertTrue(sounds().wasResourcePlayed(R.raw.win));

        // OK is expected to open level 2 with the timer at zero and its pieces off the board.
        win.findViewById(R.id.buttonOk).performClick();
        assertFalse(win.isShowing());
        assertEquals("2/54", text(R.id.levelText));
        assertEquals(" 0", text(R.id.timerText));
        assertEquals(Levels.getMaxColor(0, 1), game.getPieces().size());
        assertFalse(game.isPieceInField(game.getPieces().get(0)));
    }

    @Test
    public void menuAfterAFinishedLevelSavesTheNextLevel() throws Exception {
        open(R.id.button1);
        // button1 opens type 3; the menu button ends the activity, and pause runs its leaving
        // steps before the save is read.
        finishLevel().findViewById(R.id.buttonMenu).performClick();
        assertTrue(activity.isFinishing());
        controller.pause();

        Setup setup = saved();
        assertEquals(1, setup.getLevel(3));
        assertEquals(0, setup.getTime(3));
        assertEquals("", setup.getState(3));
    }

    @Test
    public void lastLevelEndsTheSetAndTheMenuThenOffersARestart() throws Exception {
        Setup setup = saved();
        // The index count - 1 is the last level, so the set is still open when the level starts.
        setup.setLevel(3, Levels.getCount(3) - 1);
        setup.update();
        // The last level opens at once: the set has not ended before it is played.
        open(R.id.button1);
        assertEquals("94/94", text(R.id.levelText));

        Dialog allWin = finishLevel();
        assertEquals("All levels are done", text(allWin, R.id.textWin));
        allWin.findViewById(R.id.buttonMenu).performClick();
        controller.pause();

        // A new menu now finds the set ended: the button starts nothing and asks about a restart.
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.button1).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.restartDialogText).isShown());
    }

    @Test
    public void leavingAndComingBackKeepsPiecesAndTime() {
        Setup setup = saved();
        setup.setTime(0, 65);
        setup.update();
        open(R.id.button4);
        Piece piece = game.getPieces().get(0);
        Pos spot = boardSpot(piece);
        game.setPiecePos(spot.left, spot.top, piece);
        // The layout string after one piece is placed, to compare after coming back.
        String state = game.getState();

        controller.pause();
        // Pausing saves the time, at least the 65 seconds it began with, and the resumed screen
        // must show exactly that.
        int time = saved().getTime(0);
        assertTrue(time >= 65);
        controller.resume();
        // Read again, since the comparison is with what the surface holds after the resume.
        game = surface().getGame();

        assertEquals(state, game.getState());
        assertEquals(piece.color, game.getCellColor(spot.left + firstCell(piece), spot.top));
        assertEquals(Time.secToTime(time), text(R.id.timerText));
    }

    @Test
    public void helpShowsAPictureOfTheLevel() {
        open(R.id.button4);
        // The help control is taken as the third child of the timer text's parent, so a layout
        // change there breaks this lookup.
        View help = ((ViewGroup) activity.findViewById(R.id.timerText).getParent()).getChildAt(2);
        help.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.levelImage);
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The picture is the 5 by 4 cells of the first hard level at the game's cell size.
        assertEquals(5 * game.getCellSize(), picture.getWidth());
        assertEquals(4 * game.getCellSize(), picture.getHeight());
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
    }
}
