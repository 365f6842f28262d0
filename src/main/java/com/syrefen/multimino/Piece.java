/*
 * Represents one puzzle piece as a 10 by 10 grid of cell values, where 0 is an empty cell and any
 * other value chooses that cell's fill color. Rotating turns the grid a quarter turn clockwise on
 * screen. normalize then shifts the shape into the top-left corner and recomputes its bounding
 * size, and draw relies on that size because it only walks the cells inside it. The grid can be
 * saved to a 100-character hex string and restored from it. draw paints the piece at its screen
 * position and, while the piece is selected, a gray shadow at a second screen position.
 */
package com.syrefen.multimino;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;

import java.util.Random;

class Piece {
    /**
     * Side length of the square grid; every loop and the length of the saved string depend on it.
     */
    private final static int SIZE = 10;
    /**
     * Indexed as matrix[x][y], column first; 0 marks an empty cell, and any other value is a color
     * code passed to Colors.get.
     */
    int[][] matrix;
    /**
     * Width and height in cells of the occupied area, valid after normalize; draw only iterates
     * over this area.
     */
    Size size;
    /**
     * Pixel top-left corner where draw paints the piece.
     */
    Pos screenPos;
    /**
     * Read back by getColor and printed as the debug label; cell fills use the matrix values
     * instead.
     */
    int color;
    boolean selected = false;
    private Pos gamePos;    //при вставке в поле
    private Pos shadowPos;  //тень при выборе фигуры на поле
    private Pos shadowScreenPos;  //тень при выборе фигуры на экране
    /**
     * Counts the quarter turns applied, in steps of 90 from 0 to 270, kept apart from the grid
     * contents.
     */
    private int angle;
    /**
     * Pixel side length of one cell on screen.
     */
    private int sqSize;

    Piece(int sqSize) {
        this.sqSize = sqSize;
        screenPos = new Pos(0, 0);
        gamePos = new Pos(-1, -1);
        shadowPos = new Pos(-1, -1);
        shadowScreenPos = new Pos(-1, -1);
        matrix = new int[SIZE][SIZE];
        size = new Size();
        // Every cell starts at 0, so a new piece is empty until cells are set.
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                matrix[x][y] = 0;
            }
        }
    }

    void setShadowPos(int left, int top) {
        this.shadowPos.left = left;
        this.shadowPos.top = top;
    }

    void setShadowScreenPos(int left, int top) {
        this.shadowScreenPos.left = left;
        this.shadowScreenPos.top = top;
    }

    int getColor() {
        return color;
    }

    /**
     * Skipped on an empty grid because toLeft and toTop search for an occupied column or row and
     * would never find one.
     */
    void normalize() {
        if (!isEmpty()) {
            toLeft();
            toTop();
            setSize();
        }
    }

    /**
     * Shifts the whole grid one column left and clears the last column, repeating until column 0
     * holds a cell; a shape whose leftmost cell is at x=3 takes three shifts. Needs a non-empty
     * grid.
     */
    private void toLeft() {
        boolean f = false;
        while (true) {
            for (int y = 0; y < SIZE; ++y) {
                if (matrix[0][y] != 0) {
                    f = true;
                    break;
                }
            }
            if (f) {
                break;
            } else {
                for (int x = 1; x < SIZE; ++x) {
                    for (int y = 0; y < SIZE; ++y) {
                        matrix[x - 1][y] = matrix[x][y];
                    }
                }
                for (int y = 0; y < SIZE; ++y) {
                    matrix[SIZE - 1][y] = 0;
                }
            }
        }
    }

    /**
     * Works like toLeft but on rows, moving the shape up until row 0 holds a cell.
     */
    private void toTop() {
        boolean f = false;
        while (true) {
            for (int x = 0; x < SIZE; ++x) {
                if (matrix[x][0] != 0) {
                    f = true;
                    break;
                }
            }
            if (f) {
                break;
            } else {
                for (int y = 1; y < SIZE; ++y) {
                    for (int x = 0; x < SIZE; ++x) {
                        matrix[x][y - 1] = matrix[x][y];
                    }
                }
                for (int x = 0; x < SIZE; ++x) {
                    matrix[x][SIZE - 1] = 0;
                }

            }
        }
    }

    /**
     * Takes the largest occupied x and the largest occupied y, each plus one; cells at (0,0),
     * (1,0) and (1,2) give a size of 2 by 3. Fields are only written where a cell is found, so it
     * depends on a non-empty grid.
     */
    private void setSize() {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                if (matrix[x][y] != 0) {
                    size.x = x + 1;
                }
            }
        }
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                if (matrix[x][y] != 0) {
                    size.y = y + 1;
                }
            }
        }
    }

    boolean isEmpty() {
        for (int x = 0; x < SIZE; ++x) {
            for (int y = 0; y < SIZE; ++y) {
                if (matrix[x][y] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Writes the cells row by row, top to bottom, one hex digit each, so cell values from 0 to 15
     * give exactly 100 characters.
     */
    String getMatrixS() {
        StringBuilder tmp = new StringBuilder();
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                tmp.append(Integer.toString(matrix[x][y], 16));
            }
        }
        return tmp.toString();
    }

    /**
     * Reads one hex digit per cell in the same row-by-row order as getMatrixS and needs at least
     * 100 characters; size keeps its old value until normalize runs.
     */
    void setMatrixS(String tmp) {
        int ind = 0;
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                matrix[x][y] = Integer.parseInt(tmp.substring(ind, ind + 1), 16);
                ++ind;

            }
        }
    }

    /**
     * Moves cell (x, y) to (9 - y, x), a clockwise quarter turn on screen; for example (2, 1)
     * lands at (8, 2). The copy goes through tmp because writing in place would overwrite cells
     * not yet moved. The shape ends up at the right edge, which is why callers normalize
     * afterwards.
     */
    private void rotateMatrix90() {
        int[][] tmp = new int[SIZE][SIZE];
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                tmp[SIZE - 1 - y][x] = matrix[x][y];
            }
        }
        for (int y = 0; y < SIZE; ++y) {
            for (int x = 0; x < SIZE; ++x) {
                matrix[x][y] = tmp[x][y];
            }
        }
    }

    void rotate90() {
        rotateMatrix90();
        nextAngle();
        normalize();
    }

    /**
     * Three clockwise quarter turns equal one counterclockwise turn; angle advances three steps,
     * so 90 becomes 0.
     */
    void rotate270() {
        for (int i = 0; i < 3; ++i) {
            rotateMatrix90();
            nextAngle();
        }
        normalize();
    }

    int getAngle() {
        return angle;
    }

    void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Wraps 270 back to 0 instead of reaching 360.
     */
    private void nextAngle() {
        if (angle + 90 >= 360) {
            angle = 0;
        } else {
            angle += 90;
        }
    }

    void setScreenPos(int left, int top) {
        this.screenPos.left = left;
        this.screenPos.top = top;
    }

    /**
     * Also moves the shadow to the new game position, so the two start out equal.
     */
    void setGamePos(int left, int top) {
        this.gamePos.left = left;
        this.gamePos.top = top;
        this.shadowPos.left = left;
        this.shadowPos.top = top;
    }

    /**
     * Returns a new Pos built from the fields, so changing the result leaves this piece's position
     * untouched.
     */
    Pos getGamePos() {
        return new Pos(this.gamePos.left, this.gamePos.top);
    }

    Pos getShadowPos() {
        return new Pos(this.shadowPos.left, this.shadowPos.top);
    }

    /**
     * Maps the nextInt(4) results 0 to 3 onto 0, 90, 180 or 270 degrees, each equally likely;
     * index 0 keeps the default of 0.
     */
    private int randomAngle() {
        int result = 0;
        int index = new Random().nextInt(4);
        switch (index) {
            case 1:
                result = 90;
                break;
            case 2:
                result = 180;
                break;
            case 3:
                result = 270;
                break;
        }
        return result;
    }

    /**
     * Turns clockwise until angle equals the target, at most three turns. This needs angle to be
     * 0, 90, 180 or 270 so that the nextAngle cycle reaches the target.
     */
    void randomRotate() {
        int target = randomAngle();
        while (target != angle) {
            rotate90();
        }
    }

    /**
     * Only cells within size.x by size.y are painted, so size must come from normalize.
     */
    void draw(Canvas canvas) {
        Paint paint = new Paint();
        // The shadow is drawn first so the piece paints over it where the two overlap.
        if (selected) {
            for (int y = 0; y < size.y; ++y) {
                for (int x = 0; x < size.x; ++x) {
                    if (matrix[x][y] != 0) {
                        Rect r = new Rect(
                                shadowScreenPos.left + sqSize * x,
                                shadowScreenPos.top + sqSize * y,
                                shadowScreenPos.left + (x + 1) * sqSize,
                                shadowScreenPos.top + (y + 1) * sqSize
                        );
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.DKGRAY);
                        canvas.drawRect(r, paint);

                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(Color.GRAY);
                        paint.setStrokeWidth(3);
                        // Pulling the right and bottom edges in by one pixel keeps the outline
                        // inside its own cell.
                        r.right--;
                        r.bottom--;
                        canvas.drawRect(r, paint);
                    }
                }
            }
        }
        //piece
        for (int y = 0; y < size.y; ++y) {
            for (int x = 0; x < size.x; ++x) {
                if (matrix[x][y] != 0) {
                    Rect r = new Rect(
                            screenPos.left + sqSize * x,
                            screenPos.top + sqSize * y,
                            screenPos.left + (x + 1) * sqSize,
                            screenPos.top + (y + 1) * sqSize
                    );
                    paint.setStyle(Paint.Style.FILL);
                    // The fill color comes from Colors.get, keyed by the cell's value.
                    paint.setColor(Colors.get(matrix[x][y]));
                    canvas.drawRect(r, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    if (selected) {
                        paint.setColor(Color.GRAY);
                    } else {
                        paint.setColor(Color.WHITE);
                    }
                    paint.setStrokeWidth(3);
                    r.right--;
                    r.bottom--;
                    canvas.drawRect(r, paint);
                }
            }
        }

        //debug info
        if (Debug.isDebuggerConnected()) {
            paint.setTextSize(sqSize / 1.4f);
            for (int x = 0; x < size.x; ++x) {
                if (matrix[x][0] > 0) {
                    Rect r = new Rect(
                            screenPos.left + sqSize * x,
                            screenPos.top,
                            screenPos.left + (x + 1) * sqSize,
                            screenPos.top
                    );
                    canvas.drawText(Integer.toString(color), r.left + sqSize / 3, r.top + sqSize / 1.5f, paint);
                    return;
                }
            }
        }
    }

    void select() {
        selected = true;
    }

    void deselect() {
        selected = false;
    }
}
