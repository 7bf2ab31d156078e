/*
 * Holds thirteen int constants for XML entries, each a compile-time constant with its hex form in
 * a trailing comment. All share the upper half 0x7f18, which differs from the 0x7f0e, 0x7f0f and
 * 0x7f12 used by the other three tables, so no value here equals one there.
 */
package app.res;

public final class XmlIds {
	public static final int ga_ad_services_config = 2132279296; // 0x7f180000
	public static final int network_security_config = 2132279297; // 0x7f180001
	/**
	 * 0x0002 is unused, so the value jumps from 2132279297 to 2132279299. Likewise 0x000a is
	 * skipped before ua_default_actions.
	 */
	public static final int preferences_developer_tv = 2132279299; // 0x7f180003
	public static final int preferences_main = 2132279300; // 0x7f180004
	public static final int standalone_badge = 2132279301; // 0x7f180005
	public static final int standalone_badge_gravity_bottom_end = 2132279302; // 0x7f180006
	public static final int standalone_badge_gravity_bottom_start = 2132279303; // 0x7f180007
	public static final int standalone_badge_gravity_top_start = 2132279304; // 0x7f180008
	public static final int standalone_badge_offset = 2132279305; // 0x7f180009
	public static final int ua_default_actions = 2132279307; // 0x7f18000b
	public static final int ua_default_channels = 2132279308; // 0x7f18000c
	public static final int ua_notification_button_overrides = 2132279309; // 0x7f18000d
	public static final int ua_notification_buttons = 2132279310; // 0x7f18000e
}
