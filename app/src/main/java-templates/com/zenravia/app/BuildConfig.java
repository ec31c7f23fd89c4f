package com.zenravia.app;

/** The build's settings, written by the Maven build from this template. This build is the debug build. */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.streamx.tv";
  public static final String BUILD_TYPE = "debug";
}
