/*
 * Named text constants, held as compile-time ints that javac copies into the code reading them.
 */
package resourceids;

public final class StringIds {

    /**
     * The concurrency error title and message are separate constants, listed apart from each
     * other.
     */
    public static final int video_concurrency_error_title = 0x7f14054a;
    public static final int pulse_advertisement_no = 0x7f1403e5;
    public static final int pulse_visit_advertiser_site = 0x7f1403e7;
    public static final int pulse_skip_ad = 0x7f1403e6;
    public static final int button_text_watch_from_start = 0x7f1400cf;
    public static final int device_access_registered_to_another_user = 0x7f140183;
    public static final int text_button_placeholder = 0x7f1404a6;
    public static final int video_concurrency_error_message = 0x7f140549;
    public static final int app_name = 0x7f1400b8;

}
