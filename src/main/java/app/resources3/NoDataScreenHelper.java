/*
 * Shows or hides a no-data region inside a view. It prefers an existing eligibility layout and
 * otherwise inflates a stub. It returns true when the view is null or the layout is found, and
 * false otherwise.
 */
package app.resources3;

import android.view.View;
import android.view.ViewStub;

public class NoDataScreenHelper {
    public static boolean showEligibilityOrNoData(View view, boolean isEligibility) {
        if (view == null) return true;
        View eligibilityLayoutView = view.findViewById(ViewIds.eligibility_layout);
        if (eligibilityLayoutView != null) {
            eligibilityLayoutView.setVisibility(isEligibility ? View.VISIBLE : View.GONE);
            return true;
        }
        ViewStub noDataScreenStub = view.findViewById(ViewIds.no_data_screen_stub);
        if (noDataScreenStub != null) {
            // The stub is inflated even when isEligibility is false; the visibility set on the
            // next line then hides the result.
            noDataScreenStub.inflate();
            noDataScreenStub.setVisibility(isEligibility ? View.VISIBLE : View.GONE);
        }
        return false;
    }
}
