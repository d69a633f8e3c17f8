package com.mivelio.balance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mivelio.balance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.1.0";
  public static final String CHANNELID = "230";
  public static final String CH = "oppo_balance";
  public static final String yehuo_sdk_channel = "oppoChannel";
  public static final String yehuo_sdk_product = "product";
}
