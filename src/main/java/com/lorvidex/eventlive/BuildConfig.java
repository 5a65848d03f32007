package com.lorvidex.eventlive;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvidex.capindustrie";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "CapIndustrie";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "2.0.6-capindustrie";
}
