package com.pridavio.nep;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nep.hqapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hqApp";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.1";
  public static final String API_BASE_URL = "https://api-prod-lb.example/";
  public static final long SCHEMA_VERSION = 1L;
  public static final boolean IS_CENTRALISED_LOGIN = true;
  public static final String APPLICATION_KEY = "none";
  public static final long NEP_APPLICATION_ID = 0L;
  public static final String APPLICATION_SECRET = "none";
  public static final boolean HAS_REGISTRATION = false;
  public static final String DB_NAME = "db_hq_app_p";
}
