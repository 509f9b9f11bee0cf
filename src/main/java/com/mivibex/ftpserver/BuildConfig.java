package com.mivibex.ftpserver;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
