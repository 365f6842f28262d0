/*
 * Builds a random ordering of the count integers starting at initValue. It draws random values
 * until a LinkedHashSet holds count distinct ones, keeping the first-drawn order; count 3 and
 * initValue 1 give some order of 1, 2, 3.
 */
package com.syrefen.multimino;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

class RandomArray {
    private ArrayList<Integer> values;

    RandomArray(int count, int initValue) {
        Random rand = new Random();
        Set<Integer> set = new LinkedHashSet<>();
        while (set.size() < count) {
            int n = rand.nextInt(count) + initValue;
            set.add(n);
        }
        values = new ArrayList<>();
        values.addAll(set);
    }

    int get(int index) {
        return values.get(index);
    }

    /**
     * Returns the stored list itself, so caller changes show up in get.
     */
    ArrayList<Integer> getArray() {
        return values;
    }
}
