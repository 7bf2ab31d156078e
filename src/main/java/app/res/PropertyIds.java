package app.res;

/**
 * Ids of the data binding variables of the downloads list rows (the build's BR). They follow on
 * from the variables numbered in the other copies of the table, in name order.
 */
public final class PropertyIds {
    public static final int cancelClickListener = 18;
    public static final int deleteClickListener = 19;
    public static final int download = 20;
    public static final int item = 21;
    public static final int pauseClickListener = 22;
    public static final int paused = 23;
    public static final int userDownload = 24;
}
