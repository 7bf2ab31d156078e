// Stands in for uk.me.lewisdeane.ldialogs.BaseDialog (the ldialogs library is not served): the
// AlertDialog that the library's dialogs extend, with the alignment its builders take.
package uk.me.lewisdeane.ldialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

public abstract class BaseDialog extends AlertDialog {

    public enum Alignment {
        LEFT, CENTER, RIGHT
    }

    protected BaseDialog(Context context) {
        super(context);
    }

    static int getGravityFromAlignment(Alignment alignment) {
        switch (alignment) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case RIGHT:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
