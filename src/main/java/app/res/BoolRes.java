/*
 * Lists integer identifiers for boolean resources as static constants. The annotation turns off
 * unused-member warnings for the class.
 */
package app.res;

@SuppressWarnings("unused")
public final class BoolRes {
  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int abc_config_actionMenuItemAllCaps = 2131034113;

  public static final int config_materialPreferenceIconSpaceReserved = 2131034114;

  public static final int default_circle_indicator_centered = 2131034115;

  public static final int default_circle_indicator_snap = 2131034116;

  public static final int enable_system_alarm_service_default = 2131034117;
  
  public static final int enable_system_foreground_service_default = 2131034118;

  public static final int enable_system_job_service_default = 2131034119;

  /**
   * isTablet and is_tablet are separate keys with different values, so code must use the exact
   * name that was defined.
   */
  public static final int isTablet = 2131034120;
  
  public static final int is_tablet = 2131034121;
  
  /**
   * The values jump here from 2131034121 to 2131034137, so identifiers in this class are not all
   * consecutive.
   */
  public static final int mtrl_btn_textappearance_all_caps = 2131034137;
  public static final int workmanager_test_configuration = 2131034140;
}
