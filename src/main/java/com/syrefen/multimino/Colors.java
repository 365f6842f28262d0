/*
 * Fixed palette that maps the color indexes used in the grids to ARGB values, with index 0
 * transparent for empty cells.
 */
package com.syrefen.multimino;

import android.graphics.Color;

class Colors {
    private static final int[] colors = {
            Color.TRANSPARENT,
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.CYAN,
            Color.MAGENTA,
            Color.YELLOW,
            Color.LTGRAY,
            Color.rgb(120, 50, 30),
            Color.parseColor("#FF6600"),
            Color.parseColor("#0199FE"),
            Color.parseColor("#009903"),
            Color.parseColor("#9A00FF"),
    };


    /**
     * c must be in 0..max(); any other value throws.
     */
    static int get(int c) {
        return colors[c];
    }

    static int max() {
        return colors.length - 1;
    }
}
