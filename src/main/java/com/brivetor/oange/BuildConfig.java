package com.brivetor.oange;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldenor.dxlaunches";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HW";
  public static final int VERSION_CODE = 104;
  public static final String VERSION_NAME = "V3.HW.1.06";
  public static final boolean isDev = true;
  public static final String SITE_CODE = "telecomS";
  public static final String BOX_TYPE = "unicast";
  public static final double ZOOM = 1.0;
}
