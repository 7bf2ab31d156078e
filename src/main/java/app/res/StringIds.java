/*
 * Holds six int constants for string entries, numbered 0x7f120000 through 0x7f120005 with no gaps,
 * so each value is 2131886080 plus its position counted from zero.
 */
package app.res;

public final class StringIds {
	public static final int exo_controls_fastforward_by_amount_description = 2131886080; // 0x7f120000
	public static final int exo_controls_rewind_by_amount_description = 2131886081; // 0x7f120001
	public static final int livetv_event_hours = 2131886082; // 0x7f120002
	public static final int livetv_event_mins = 2131886083; // 0x7f120003
	public static final int mtrl_badge_content_description = 2131886084; // 0x7f120004
	public static final int ua_selected_count = 2131886085; // 0x7f120005
}
