package app.radio

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.preference.LeanbackPreferenceDialogFragmentCompat
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.VerticalGridView
import androidx.preference.DialogPreference
import androidx.preference.ListPreference
import androidx.recyclerview.widget.RecyclerView
import app.resources7.LayoutIds
import app.resources7.StringResources
import app.resources7.ViewIds

class RadioListPreferenceDialogFragment : LeanbackPreferenceDialogFragmentCompat() {
    companion object Factory {
        fun newInstance(key: String?): RadioListPreferenceDialogFragment {
            val args = Bundle(1)
            // "key" is the argument name the base preference dialog reads to find its preference.
            args.putString("key", key)
            return RadioListPreferenceDialogFragment()
                .apply { arguments = args }
        }
    }

    /**
     * These are assigned only in the ListPreference branch of onCreate. createAdapter reads them,
     * so the preference shown must be a ListPreference.
     */
    private lateinit var entries: Array<CharSequence>
    private lateinit var entryValues: Array<CharSequence>
    private lateinit var dialogTitle: CharSequence
    private lateinit var initialSelection: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preference: DialogPreference = preference
        // A preference without a dialog title throws here.
        dialogTitle = preference.dialogTitle!!
        when (preference) {
            is ListPreference -> {
                entries = preference.entries
                entryValues = preference.entryValues
                initialSelection = preference.value
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(LayoutIds.fragment_radio_list_preference, container, false)
        val radioItemList: VerticalGridView = view.findViewById(ViewIds.radioItemList)
        radioItemList.apply {
            // WINDOW_ALIGN_BOTH_EDGE keeps the focused row at the alignment point but stops
            // scrolling at either end, so the first and last rows stay against the list edges.
            windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
            adapter = createAdapter()
            // Focus is requested so that D-pad input starts inside the list.
            requestFocus()
        }
        // The decor title is left unchanged when the preference's title is empty.
        if (!TextUtils.isEmpty(dialogTitle)) {
            val decorTitle: TextView = view.findViewById(ViewIds.decor_title)
            decorTitle.text = dialogTitle
        }
        return view
    }

    private fun createAdapter(): RecyclerView.Adapter<*> {
        val fragmentManager = parentFragmentManager
        // The key is compared ignoring case with the string resource, so "Video" and "video" match
        // alike.
        val isVideoPreference = preference.key.equals(
            requireContext().getString(StringResources.preference_key_video),
            true
        )
        // `it` is the clicked row position, mapped to its value. If callChangeListener returns
        // false, the value is not saved, but the dialog still closes.
        val clickListener: (Int) -> Unit = {
            val preference: ListPreference = preference as ListPreference
            val newValue = entryValues[it].toString()
            if (preference.callChangeListener(newValue)) {
                preference.value = newValue
            }
            fragmentManager.popBackStack()
        }
        return if (isVideoPreference) {
            // A missing extra yields an empty array. RadioSubtitleAdapter indexes it by row, so
            // the extra must supply one item per entry.
            val subTittles = preference.extras.getCharSequenceArray("arg_streaming_quality_sub_tittle")
                ?: emptyArray<CharSequence>()
            RadioSubtitleAdapter(entries, subTittles, entryValues, initialSelection, clickListener)
        } else {
            RadioAdapter(entries, entryValues, initialSelection, clickListener)
        }
    }
}
