/*
 * Checks the level data in Levels without Android. For each of the four types and each of its
 * levels, the mask must mark exactly the non-zero field cells, and the colours must start at 1 and
 * number exactly the max colour, which stays within Colors.max. A second test compares the field
 * of type 1, level 0 cell by cell with a code string.
 */
package com.syrefen.multimino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LevelsTest {
    @Test
    public void everyLevelCodeFillsItsBoardWithPiecesThatHaveColours() {
        // Type 4 has no levels, which is why the loop stops below 4.
        assertEquals(0, Levels.getCount(4));
        for (int type = 0; type < 4; type++) {
            for (int level = 0; level < Levels.getCount(type); level++) {
                Size size = Levels.getSize(type, level);
                int[][] field = Levels.getField(type, level);
                int[][] mask = Levels.getMask(type, level);
                Set<Integer> colours = new HashSet<>();
                for (int y = 0; y < size.y; y++) {
                    for (int x = 0; x < size.x; x++) {
                        // A cell is on the board exactly when its field value is non-zero.
                        assertEquals(field[x][y] != 0 ? 1 : 0, mask[x][y]);
                        if (field[x][y] != 0) {
                            colours.add(field[x][y]);
                        }
                    }
                }
                String name = type + "/" + level;
                assertEquals(name, 1, Levels.getMinColor(type, level));
                assertTrue(name, Levels.getMaxColor(type, level) <= Colors.max());
                assertEquals(name, Levels.getMaxColor(type, level), colours.size());
            }
        }
    }

    @Test
    public void shuffleGivesEachPieceOneColourOfItsOwn() {
        // "11x08_" also checks the two-digit sizes of the levels with holes.
        Size size = Levels.getSize(1, 0);
        assertEquals(11, size.x);
        assertEquals(8, size.y);
        String code = "1110000022314440506223147455562330777756663000889999900088AABBBBC008AA0B0CCC0000A000C000";
        int[][] field = Levels.getField(1, 0);
        Map<Character, Integer> colourOf = new HashMap<>();
        for (int i = 0; i < code.length(); i++) {
            // Code characters are read row by row: index i is column i % width and row i / width.
            int cell = field[i % size.x][i / size.x];
            if (code.charAt(i) == '0') {
                assertEquals(0, cell);
            } else {
                // The first cell with a character fixes that character's colour; every later cell
                // with it must have the same colour.
                assertEquals(cell, (int) colourOf.computeIfAbsent(code.charAt(i), c -> cell));
            }
        }
        // Twelve different colours are expected, so distinct characters do not share one.
        assertEquals(12, new HashSet<>(colourOf.values()).size());
    }
}
