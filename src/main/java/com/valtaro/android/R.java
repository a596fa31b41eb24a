package com.valtaro.android;

public final class R {
  private R() {}

  public static final class color {
    public static int error_red = 0x7f040008;

    public static int offline_gray = 0x7f04000b;

    public static int online_green = 0x7f04000c;

    public static int purple_primary = 0x7f04000d;

    public static int purple_variant = 0x7f04000e;

    public static int teal_secondary = 0x7f04000f;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher = 0x7f060007;

    public static int refuge_app_icon = 0x7f060015;

    public static int refuge_app_icon_foreground = 0x7f060016;

    public static int refuge_loading_screen = 0x7f060017;

    public static int ic_settings_link = 0x7f060018;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0a0000;

    public static int ic_launcher_round = 0x7f0a0001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0b0001;

    public static int inbox_tab_forum = 0x7f0b0002;

    public static int inbox_tab_mail = 0x7f0b0003;

    public static int inbox_tab_unified = 0x7f0b0004;

    private string() {}
  }

  public static final class style {
    public static int Theme_ValtaRo = 0x7f0c000a;

    private style() {}
  }
}
