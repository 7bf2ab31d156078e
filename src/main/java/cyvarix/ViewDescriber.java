package cyvarix;

import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class ViewDescriber {

    private ViewDescriber() {
    }

    /**
     * Adds the view's class name, and its text for a TextView, to the "path" array of the object.
     */
    static void appendViewInfo(View view, JSONObject jsonObject) {
        try {
            String info = view.getClass().getSimpleName();
            if (view instanceof TextView) {
                info += ":" + ((TextView) view).getText();
            }
            jsonObject.accumulate("path", info);
        } catch (JSONException ignored) {
        }
    }
}
