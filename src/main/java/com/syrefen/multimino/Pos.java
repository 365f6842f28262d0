package com.syrefen.multimino;

/**
 * A cell on the board, or a point on the screen: left is the column or x, top the row or y.
 */
class Pos {
    int left;
    int top;

    Pos(int left, int top) {
        this.left = left;
        this.top = top;
    }
}
