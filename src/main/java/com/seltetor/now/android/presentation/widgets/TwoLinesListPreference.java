/*
 * List preference that keeps its own copies of entries, entry values and per-entry summaries, plus
 * the selected value, in place of the ones held by ListPreference. The stored value enters through
 * onSetInitialValue or setValueAndPersist, and both update selectedValue and persist it.
 */
package com.seltetor.now.android.presentation.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

import res.StyleableIds;

public class TwoLinesListPreference extends ListPreference {

    private String selectedValue;

    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] summaries;

    public TwoLinesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TwoLinesListPreference);
        a.recycle();
    }

    @Override
    public int findIndexOfValue(String value) {

        // Returns -1 when the value or the value array is null; searching from the end makes the
        // last match win when values repeat.
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setValueAndPersist(String value) {
        // selectedValue is updated before persistString is called with the same value.
        selectedValue = value;
        // persistString writes only when this preference is persistent; selectedValue changes
        // either way.
        persistString(value);
    }

    @Override
    public CharSequence[] getEntries() {
        return entries;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public CharSequence[] getEntryValues() {
        return entryValues;
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    @Override
    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the persisted string is read with the current selectedValue as fallback;
        // otherwise the default from onGetDefaultValue is used. Either result is persisted again.
        setValueAndPersist(restoreValue ? getPersistedString(selectedValue) : ((String) defaultValue));
    }

    public CharSequence[] getSummaries() {
        return summaries;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSummaries(CharSequence[] summaries) {
        this.summaries = summaries;
    }

    /**
     * Only the field changes here; persistString is not called, unlike in setValueAndPersist.
     */
    public void setSelectedValueRaw(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
