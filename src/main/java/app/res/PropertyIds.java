package app.res;

/**
 * Ids of the data binding variables of the downloads list rows (the build's BR). They follow on
 * from the variables numbered in the other copies of the table, in name order.
 */
public final class PropertyIds {
    public static final int cancelClickListener = 17;
    public static final int deleteClickListener = 18;
    public static final int download = 19;
    public static final int item = 20;
    public static final int pauseClickListener = 21;
    public static final int paused = 22;
    public static final int userDownload = 23;
}
