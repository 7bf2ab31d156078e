package res;

/**
 * Layout resource ids of the downloads list items, type byte 0x0e; values must match the packaged
 * resources.
 */
public final class Layouts {
    public static final int list_item_download = 2131624227; // 0x7f0e0123
    public static final int list_item_download_others_header = 2131624228; // 0x7f0e0124
    public static final int list_item_downloads_other_device = 2131624229; // 0x7f0e0125
}
