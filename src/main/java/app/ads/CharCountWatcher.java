/*
 * Shows how many characters remain in an edited text by updating a separate counter TextView after
 * each change. Only afterTextChanged does any work; the other two TextWatcher callbacks are empty.
 */
package app.ads;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public class CharCountWatcher implements TextWatcher {
    private final TextView counterView;
    private final Context context;
    private final String emptyText;
    private final int remainingFormat;
    private final int maxLength;

    public CharCountWatcher(Context context, TextView view, int maxLength, int emptyTextString, int formatString) {
        this.context = context;

        this.counterView = view;

        // The empty-state text is resolved once here, while the remaining-count format is kept as
        // a resource id and resolved on each change.
        this.emptyText = context.getString(emptyTextString);
        this.remainingFormat = formatString;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int len = editable.length();

        if (len == 0) {
            counterView.setText(emptyText);
        } else {
            // For example, maxLength 140 with 12 typed characters shows the format filled with
            // 128; past the limit the number goes negative.
            int remaining = maxLength - len;
            counterView.setText(context.getString(remainingFormat, remaining));
        }
    }

}
