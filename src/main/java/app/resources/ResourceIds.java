package app.resources;

// Resource ids, named after their hexadecimal value.
public final class ResourceIds {
  /**
   * 0x7F0A0003 = 2130706432 + 655360 + 3 = 2131361795.
   */
  public static final int ID_7F0A0003 = 2131361795;

  public static final int ID_7F0A001C = 2131361820;
}
