package resources;

import com.multichoice.gotv.R;

/**
 * Drawable ids of the eligibility screen, taken from the app's R.
 */
public final class DrawableIds {

    public static final int ic_eligibility_catch_up = R.drawable.ic_eligibility_catch_up;
    public static final int ic_eligibility_download = R.drawable.ic_eligibility_download;
    public static final int ic_eligibility_live_tv = R.drawable.ic_eligibility_live_tv;
    public static final int ic_eligibility_recording = R.drawable.ic_eligibility_recording;

    private DrawableIds() {
    }
}
