package com.eltefen.home.open.sumdictionary;

/**
 * Automatic class which contains genereted Build information
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eltefen.home.open.sumdictionary";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.8.3";
  public static final int VERSION_CODE = 34;
}
