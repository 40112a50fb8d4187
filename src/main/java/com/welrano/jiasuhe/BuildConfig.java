package com.welrano.jiasuhe;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welrano.jiasuhe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "haitun";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.5.0208";
}
