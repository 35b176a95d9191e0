package com.dallero.publishersdkdemo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallero.publishersdk.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.12";
  public static final String AD_SERVER_URL = "http://ads.adpublisher.example";
  public static final String API_SERVER_URL = "http://adpublisher.example";
}
