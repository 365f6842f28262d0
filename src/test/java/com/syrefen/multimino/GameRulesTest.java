/*
 * Tests the board rules of Game directly, without a screen: which positions are free, how placing
 * and removing a piece changes cell colours, when a level counts as done, how finish times turn
 * into stars, and how seconds are printed. Before each test a fresh first easy level is built; the
 * star test replaces it with the first hard level.
 */
package com.syrefen.multimino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    private Game game;

    /** The first easy level, 3x3: a 3x2 block and a 3x1 bar, laid out below the board. */
    @Before
    public void firstEasyLevel() {
        game = new Game(RuntimeEnvironment.getApplication(), 3, 0);
        game.setState("");
        game.randomPiece();
    }

    /**
     * bar and block tell the two pieces apart by cell count, 3 and 6, so the order of the piece
     * list does not matter.
     */
    private Piece bar() {
        for (Piece p : game.getPieces()) {
            if (p.size.x * p.size.y == 3) {
                return p;
            }
        }
        throw new AssertionError("no bar");
    }

    private Piece block() {
        for (Piece p : game.getPieces()) {
            if (p.size.x * p.size.y == 6) {
                return p;
            }
        }
        throw new AssertionError("no block");
    }

    @Test
    public void freeCellsAreInsideTheGridAndNotUnderAnotherPiece() {
        Piece bar = bar();
        Piece block = block();
        game.setPiecePos(0, 0, block);
        int wide = bar.size.x;

        // Column -1, and one past the last column where the bar still fits, are outside the grid;
        // (0, 0) lies under the block.
        assertFalse(game.isFreePos(-1, 0, bar));
        assertFalse(game.isFreePos(game.getFullSize().x - wide + 1, 0, bar));
        assertTrue(game.isFreePos(game.getFullSize().x - wide, 0, bar));
        assertFalse(game.isFreePos(0, 0, bar));
        // The block may move over the cells it holds itself.
        assertTrue(game.isFreePos(0, 1, block));
    }

    @Test
    public void placingMovesThePieceCellsAndANegativePlaceTakesItOff() {
        Piece bar = bar();
        Pos home = bar.getGamePos();
        game.setPiecePos(0, 0, bar);
        assertEquals(bar.color, game.getCellColor(0, 0));
        // Placing moves the piece, so its old home cell becomes empty, colour 0.
        assertEquals(0, game.getCellColor(home.left, home.top));

        game.setPiecePos(-1, -1, bar);
        assertEquals(0, game.getCellColor(0, 0));
    }

    @Test
    public void levelIsDoneOnlyWhenItsLastCellIsCoveredToo() {
        assertTrue(GameActivityTest.solve(game, new ArrayList<>(game.getPieces())));
        Size full = game.getFullSize();
        int lastX = 0, lastY = 0;
        for (int y = 0; y < full.y; y++) {
            for (int x = 0; x < full.x; x++) {
                // The last board cell in scan order ends up in lastX and lastY; taking off the
                // piece there leaves exactly that piece's cells open.
                if (game.getMask()[x][y] == 1) {
                    lastX = x;
                    lastY = y;
                }
            }
        }
        Piece last = game.getPieceByColor(game.getCellColor(lastX, lastY));
        game.setPiecePos(-1, -1, last);
        // update runs before the check, so the test sees the game's own end check and not a stale
        // value.
        game.update();
        assertFalse(game.isLevelEnd());
    }

    @Test
    public void fasterFinishesEarnMoreStars() {
        game = new Game(RuntimeEnvironment.getApplication(), 0, 0);
        game.setState("");
        // The first hard level is 5x4: three stars up to 1.5 minutes, two up to 2, one up to 3.
        int[][] timesAndStars = {{90, 3}, {91, 2}, {120, 2}, {121, 1}, {180, 1}, {181, 0}};
        for (int[] t : timesAndStars) {
            assertEquals(t[1], game.calcStars(0, t[0]));
        }
        // Other types have other limits: type 1 still gives three stars at 15 minutes, type 2 none
        // just past 35, and type 3 three stars at 60 seconds but none at 61.
        assertEquals(3, game.calcStars(1, 15 * 60));
        assertEquals(0, game.calcStars(2, 35 * 60 + 1));
        assertEquals(3, game.calcStars(3, 60));
        assertEquals(0, game.calcStars(3, 61));
    }

    @Test
    public void timeTextGrowsWithTheTime() {
        // Below a minute the seconds are padded to two characters with a space; minutes and hours
        // show only once reached.
        assertEquals(" 7", Time.secToTime(7));
        assertEquals("2:05", Time.secToTime(125));
        assertEquals("1:02:05", Time.secToTime(3725));
    }
}
