package leanbackres;

/**
 * View ids of the TV card layouts, numbered as in the app's R table.
 */
public final class ViewIds {
  public static final int channel_no = 2131427683;
  public static final int main_image = 2131428289;
  public static final int main_text = 2131428290;
  public static final int tv_browse_wide_text_card_title = 2131428962;
  public static final int tv_text_card_title = 2131429056;
  public static final int tv_wide_text_card_title = 2131429074;
}
