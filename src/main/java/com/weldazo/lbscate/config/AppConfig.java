package com.weldazo.lbscate.config;

/**
 * Only packageName has a value here; the other fields stay 0 or null until set elsewhere.
 */
public final class AppConfig {
  public static String packageName = "com.weldazo.lbscate";
  public static int screenWidth;
  public static int screenHeight;

  public static int versionCode;
  public static String channel;
  public static String appId;
  public static String appKey;
}
