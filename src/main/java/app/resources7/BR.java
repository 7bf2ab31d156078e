package app.resources7;

/**
 * Ids of the data binding variables (the build's BR). 0 stands for the whole object; the others
 * number the variables in name order, the same in every copy of this table.
 */
public final class BR {
    public static final int _all = 0;
    public static final int checked = 2;
    public static final int clickAction = 3;
    public static final int description = 4;
    public static final int label = 5;
    public static final int position = 8;
    public static final int subtitle = 14;
    public static final int title = 15;
    public static final int viewModel = 17;
}
