package com.sdk.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.sdk.api";
  public static final String LIBRARY_PACKAGE_NAME = "com.sdk.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "world_all";
  public static final int VERSION_CODE = 100000;
  public static final String VERSION_NAME = "1.0.20";
  public static final boolean IS_CN_VERSION = false;
}
