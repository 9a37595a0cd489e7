package com.brarelia.agedetectorfacescanner.joke;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
