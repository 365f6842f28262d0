package com.syrefen.multimino;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
