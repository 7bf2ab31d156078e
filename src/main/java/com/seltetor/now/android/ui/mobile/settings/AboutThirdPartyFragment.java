/*
 * Displays the third-party technology notice: onCreateView inflates its layout and onViewCreated
 * fills the text view with the HTML string resource and makes its links tappable.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import timber.log.Timber;
import res.R;

public class AboutThirdPartyFragment extends Fragment {

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set third party description text
        try {
            final TextView textViewThirdParty = (TextView) view.findViewById(R.id.text_view_third_party);
            textViewThirdParty.setText(Html.fromHtml(getString(R.string.third_party_tech)));
            // Without LinkMovementMethod the anchors produced by Html.fromHtml would show as
            // styled text but not respond to taps.
            textViewThirdParty.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            // Any failure, such as a missing view, is only logged; the screen stays up with the
            // text view as inflated.
            Timber.i(e, "Third party text failed to load");
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_third_party_tech, container, false);
    }
}
