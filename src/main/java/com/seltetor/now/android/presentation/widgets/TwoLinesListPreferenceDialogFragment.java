/*
 * Shows a TwoLinesListPreference as a single-choice dialog whose rows carry a title, a subtitle
 * and a radio indicator. onPrepareDialogBuilder fills the titles, values and subtitles from the
 * preference unless they came back from saved state, and it removes the positive button. Tapping a
 * row records its index, reports a positive click and dismisses the dialog. onDialogClosed then
 * stores the matching value if the preference's change listener accepts it. The subtitles, current
 * value and index are written to the saved state and read back in onCreate.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.DialogPreference;

import app.res.LayoutIds;
import app.res.ViewIds;

public class TwoLinesListPreferenceDialogFragment extends androidx.preference.PreferenceDialogFragmentCompat {
    protected DialogPreference preference;
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] subtitles;
    private String prefValue;

    /**
     * Index into entryValues of the row that is checked and, after a tap, the one to persist. A
     * negative value means nothing is written on close.
     */
    private int selectedIndex;

    /**
     * Called when an item in the list is selected.
     */
    private void onEntrySelected(DialogInterface dialog, int pos) {
        // Reporting BUTTON_POSITIVE makes the base fragment treat the following dismiss as a
        // positive result, so onDialogClosed receives true.
        selectedIndex = pos;
        onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }

    public static TwoLinesListPreferenceDialogFragment newInstance(String key) {
        TwoLinesListPreferenceDialogFragment fragment = new TwoLinesListPreferenceDialogFragment();
        // getPreference finds the preference through this key argument.
        Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            return;
        }
        // If either of these two keys is missing, the array is null. onPrepareDialogBuilder then
        // reloads all three arrays, the value and the index from the preference.
        entries = savedInstanceState.getCharSequenceArray("ListPreferenceDialogFragment.entries");
        entryValues = savedInstanceState.getCharSequenceArray("ListPreferenceDialogFragment.entryValues");
        subtitles = savedInstanceState.getCharSequenceArray(KEY_SAVED_STATE_SUB_TEXT);
        selectedIndex = savedInstanceState.getInt(KEY_SAVED_STATE_INDEX, 0);
        prefValue = savedInstanceState.getString(KEY_SAVE_STATE_PREF_VALUE, "");
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Example: entryValues {a, b} with selectedIndex 1 stores b. Nothing is stored when
        // callChangeListener returns false.
        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[selectedIndex].toString();
            if (preference instanceof TwoLinesListPreference) {
                TwoLinesListPreference listPreference = (TwoLinesListPreference) preference;
                if (listPreference.callChangeListener(value)) {
                    listPreference.setValueAndPersist(value);
                }
            }
        }
    }

    /**
     * Fills the dialog with the two-line entries of the preference.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        preference = getPreference();
        if (!(preference instanceof TwoLinesListPreference)) {
            return;
        }
        TwoLinesListPreference listPreference = (TwoLinesListPreference) preference;
        // Loaded from the preference only when some array is null, so a dialog restored with all
        // three keeps its saved index and value.
        if (entries == null || entryValues == null || subtitles == null) {
            entries = listPreference.getEntries();
            entryValues = listPreference.getEntryValues();
            subtitles = listPreference.getSummaries();
            prefValue = listPreference.getSelectedValue();
            selectedIndex = listPreference.findIndexOfValue(prefValue);
        }

        if (entries == null || entryValues == null || subtitles == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        // These plain strings only give the adapter its item count. getView reads titles and
        // subtitles straight from entries and subtitles, so subtitles needs at least as many
        // elements as entries.
        final String[] simpleItems = new String[entries.length];
        int i = 0;
        for (CharSequence entry : entries) {
            simpleItems[i++] = entry.toString();
        }
        final TwoLinesListPreferenceDialogFragment fragment = this;
        ListAdapter adapter = new ArrayAdapter<String>(getContext(), LayoutIds.two_lines_list_preference_row, simpleItems) {
            class RowViewHolder {
                TextView titleView;
                TextView subtitleView;
                RadioButton selectedIndicator;
            }

            // Reassigned on every getView call. It only holds the row being bound, and it is read
            // back from the view tag when a row is recycled.
            RowViewHolder holder;

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (view == null) {
                    view = vi.inflate(LayoutIds.two_lines_list_preference_row, parent, false);
                    holder = new RowViewHolder();
                    holder.titleView = view.findViewById(ViewIds.custom_list_view_row_text_view);
                    holder.subtitleView = view.findViewById(ViewIds.custom_list_view_row_subtext_view);
                    holder.selectedIndicator = view.findViewById(ViewIds.custom_list_view_row_selected_indicator);

                    view.setTag(holder);
                } else {
                    holder = (RowViewHolder) view.getTag();
                }

                holder.titleView.setText(entries[position]);
                holder.subtitleView.setText(subtitles[position]);
                // Only the row at selectedIndex shows as checked.
                holder.selectedIndicator.setChecked(position == selectedIndex);
                holder.selectedIndicator.setOnCheckedChangeListener(null);

                return view;
            }
        };

        builder.setAdapter(adapter, fragment::onEntrySelected);
        // With no positive button, a row tap is what commits a choice.
        builder.setPositiveButton(null, null);
    }

    private static final String KEY_SAVED_STATE_SUB_TEXT = "TwoLinesListPreferenceDialogFragmentCompat.subtitles";
    private static final String KEY_SAVED_STATE_INDEX = "TwoLinesListPreferenceDialogFragmentCompat.index";
    private static final String KEY_SAVE_STATE_PREF_VALUE = "TwoLinesListPreferenceDialogFragmentCompat.prefValue";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putCharSequenceArray(KEY_SAVED_STATE_SUB_TEXT, subtitles);
        outState.putString(KEY_SAVE_STATE_PREF_VALUE, prefValue);
        outState.putInt(KEY_SAVED_STATE_INDEX, selectedIndex);
    }
}
