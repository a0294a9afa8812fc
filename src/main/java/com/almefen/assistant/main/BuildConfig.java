package com.almefen.assistant.main;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.almefen.assistant.main";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhi";
  public static final int VERSION_CODE = 4031;
  public static final String VERSION_NAME = "4.0.3.1";
}
