/*
 * Checks Piece shapes without Android: an L built away from the corner must move to the top left
 * and be measured, and turns must go clockwise and come back to the start.
 */
package com.syrefen.multimino;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PieceTest {
    /** An L three cells tall with its foot to the right, placed away from the corner. */
    private static Piece lShape() {
        Piece p = new Piece(10);
        p.matrix[3][4] = 5;
        p.matrix[3][5] = 5;
        p.matrix[3][6] = 5;
        p.matrix[4][6] = 5;
        p.normalize();
        return p;
    }

    private static String rows(Piece p) {
        // Prints the matrix row by row, each row ended by '/', with x as the column.
        StringBuilder s = new StringBuilder();
        for (int y = 0; y < p.size.y; y++) {
            for (int x = 0; x < p.size.x; x++) {
                s.append(p.matrix[x][y]);
            }
            s.append('/');
        }
        return s.toString();
    }

    @Test
    public void normalizeMovesTheShapeToTheCornerAndMeasuresIt() {
        Piece p = lShape();
        assertEquals("50/50/55/", rows(p));
        assertEquals(2, p.size.x);
        assertEquals(3, p.size.y);
    }

    @Test
    public void turnsGoClockwiseAndComeBackRound() {
        Piece p = lShape();
        String start = p.getMatrixS();

        // Clockwise: the left column, read from the bottom, becomes the top row, and the foot ends
        // up under its left end.
        p.rotate90();
        assertEquals("555/500/", rows(p));
        assertEquals(90, p.getAngle());

        // rotate270 undoes rotate90, and the angle returns to 0.
        p.rotate270();
        assertEquals(start, p.getMatrixS());
        assertEquals(0, p.getAngle());

        // Four quarter turns give the starting shape, and the angle wraps to 0 rather than
        // reaching 360.
        for (int i = 0; i < 4; i++) {
            p.rotate90();
        }
        assertEquals(start, p.getMatrixS());
        assertEquals(0, p.getAngle());
    }
}
