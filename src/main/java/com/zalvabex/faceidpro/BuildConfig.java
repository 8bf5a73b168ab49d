package com.zalvabex.faceidpro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.facedetection.lockscreen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "8.2";
}
