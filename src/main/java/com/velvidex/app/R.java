package com.velvidex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_launcher = 2131231085;

    private drawable() {}
  }

  public static final class string {
    public static int app_name = 2131951645;

    public static int clip_game_type_tip = 2131951672;

    private string() {}
  }

  public static final class style {
    public static int MainActivityTheme = 2132017476;

    public static int MarketMainActivityTheme = 2132017477;

    public static int Theme_Zygote = 2132017825;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 2132148232;

    private xml() {}
  }
}
