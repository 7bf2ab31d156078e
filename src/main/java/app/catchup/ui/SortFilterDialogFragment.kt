package app.catchup.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.AppColors
import app.resources3.ResourceIds
import app.resources3.ViewIds
import com.seltetor.now.android.pojos.Subsection
import com.seltetor.now.android.pojos.SubsectionItem

class SortFilterDialogFragment(
    private val subsection: Subsection? = null,
    private val selectedValue: String = "",
    private val onCallback: (SubsectionItem?) -> Unit = {}
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made again by the fragment manager (a turn of the screen), the dialog has lost its
        // caller's choices and callback, so it closes; the caller opens a new one.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(ResourceIds.fragment_dialog_filter_sort, container, false)
            .apply {
                // Only touches that no child consumes reach this root listener. A down here calls
                // dismiss() and returns true; other actions return false and are not consumed.
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        dismiss()
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            }
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(AppColors.dialog_background, null)))
        // The window fills the screen, so taps around the content land on the root view and reach
        // its touch listener. getDialog() may be null, so every call is null-safe.
        getDialog()?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        getDialog()?.setCancelable(true)
        getDialog()?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<AppCompatTextView>(ViewIds.tv_item_name).apply {
            // With a null subsection the title is set to null and shows empty text.
            text = subsection?.name
            setOnClickListener { dismiss() }
        }

        val recyclerView: RecyclerView = view.findViewById(ViewIds.rv_catchup_filter_sort)
        val layoutManager = LinearLayoutManager(getContext())
        // Items are null when subsection is null. On selection, onCallback runs before dismiss().
        val catchupFilterSortAdapter = SubsectionAdapter(subsection?.items, selectedValue) { selectedFilter ->
            onCallback.invoke(selectedFilter)
            dismiss()
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = catchupFilterSortAdapter
    }
}
