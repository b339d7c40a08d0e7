package com.dalnorel.sisohis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalnorel.sisohis";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18401;
  public static final String VERSION_NAME = "1.8.4";
}
