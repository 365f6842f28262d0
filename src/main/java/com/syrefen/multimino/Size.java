/*
 * Holds a width x and a height y; the no-argument form starts at 0 by 0.
 */
package com.syrefen.multimino;

class Size {
    int x;
    int y;

    Size(int x, int y) {
        this.x = x;
        this.y = y;
    }

    Size() {
        x = 0;
        y = 0;
    }
}
