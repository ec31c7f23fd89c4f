package com.zenravia.app;

/**
 * The build's settings, written by the Maven build from this template (values in app/pom.xml).
 * This build is the debug build. The service URLs and the TMDB key point at the stand-ins in
 * stubs/ on this machine.
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.streamx.tv";
  public static final String BUILD_TYPE = "debug";
  public static final String BACKEND_BASE_URL = "${app.backendBaseUrl}";
  public static final String TMDB_BASE_URL = "${app.tmdbBaseUrl}";
  public static final String TMDB_API_KEY = "${app.tmdbApiKey}";
  public static final String TVMAZE_BASE_URL = "${app.tvmazeBaseUrl}";
}
