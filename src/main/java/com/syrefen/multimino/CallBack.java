/*
 * Single no-argument action passed around to be run later.
 */
package com.syrefen.multimino;

public interface CallBack {
    void execute();
}
