package app.resources3;

/**
 * Ids of the data binding variables (the build's BR). 0 stands for the whole object; the others
 * number the variables in name order, the same in every copy of this table.
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int audioLanguage = 1;
    public static final int onLanguageSelected = 6;
    public static final int onQualitySelected = 7;
    public static final int position = 8;
    public static final int presenter = 9;
    public static final int quality = 10;
    public static final int qualityId = 11;
    public static final int selectedIndex = 12;
    public static final int selectedLanguage = 13;
    public static final int videoQuality = 16;
    public static final int viewModel = 17;
}
