/*
 * Gathers seven fixed integer identifiers under readable names, so calling code refers to each one
 * by name. The final class only holds constants and has no instance state.
 */
package app.res2;

public final class MiscResIds {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;

    public static final int enable_system_alarm_service_default = 0x7f050005;

    public static final int enable_system_foreground_service_default = 0x7f050006;

    public static final int enable_system_job_service_default = 0x7f050007;

    public static final int isTablet = 0x7f050008;

    public static final int workmanager_test_configuration = 0x7f05001c;
}
