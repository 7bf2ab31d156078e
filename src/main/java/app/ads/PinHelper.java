/*
 * Checks four-character kids PIN entries, showing toasts for bad input, and routes this
 * navigator's playback requests to the kids detail screen. One static dialog reference is shared
 * by all instances and cleared by dismissDialog.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.res.StringResources;

public class PinHelper extends VideoNavigator {

    public interface Callback2 {
        void onResult(int resultCode, String errorMsg);
    }

    private Context context;
    /**
     * Static, so it outlives any single activity; dismissDialog both dismisses it if showing and
     * resets it to null.
     */
    private static Dialog dialog;
    public PinHelper(Activity activity) {
        super(activity);
        this.context = activity;

    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }



    /**
     * Returns true only when both fields hold exactly four characters and match. Examples: "123"
     * and "1234" show the mismatch toast; "123" and "123" fail with no toast; an empty field shows
     * the entry prompt; "1234" and "1243" show the mismatch toast.
     */
    public static boolean validatePinPair(Context context, EditText etOne,
                                          EditText etTwo) {
        if(TextUtils.isEmpty(etOne.getText()) ||
                etOne.getText().length() != 4
                        || TextUtils.isEmpty(etTwo.getText())
                        || etTwo.getText().length() != 4) {
            if(!TextUtils.isEmpty(etOne.getText()) &&
                    !TextUtils.isEmpty(etTwo.getText())) {
                if (!etOne.getText().toString().equals(etTwo.getText()
                        .toString())) {
                    Toast.makeText(context, context.getString(
                            StringResources.settings_kids_create_pin_match_error),
                            Toast.LENGTH_LONG).show();
                }

                return false;
            } else {
                Toast.makeText(context, context.getString(
                        StringResources.settings_kids_verify_pin_entry), Toast.LENGTH_LONG)
                        .show();
                return false;
            }
        } else if(!etOne.getText().toString().equals(etTwo.getText()
                .toString())) {
            Toast.makeText(context, context.getString(
                    StringResources.settings_kids_create_pin_match_error), Toast.LENGTH_LONG)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    public static boolean verifyPin(Context context, EditText et,
                                    int savedKidsPin) {
        // Any length other than four fails before parsing. Otherwise the text is compared as a
        // number, so "0123" matches a saved 123.
        if(TextUtils.isEmpty(et.getText()) || et.getText().length() !=
                4) {
            if(!TextUtils.isEmpty(et.getText())) {
                String errorMessage =
                        context.getString(StringResources.settings_kids_verify_pin_error);
                return false;
            } else {
                String entryMessage =
                        context.getString(StringResources.settings_kids_verify_pin_entry);
                return false;
            }
        } else {
            return savedKidsPin == Integer.valueOf(et.getText().toString())
                    .intValue();
        }
    }


    @Override
    public void playVideo(String videoId, String chromecastDeviceIndex, PlayerListener.QueryOptions queryOptions)
    {

        // Always opens the kids detail screen, passing the second argument on as the program id.
        ServiceLocator.getContainer().getNavigator(context).showMessageAndOpen(videoId, chromecastDeviceIndex, true, queryOptions);

    }


}
