/*
 * Fragment that shows a list of editorial groups in a RecyclerView. newInstance stores the groups
 * as a parcelable list in the arguments. onCreate reads them back, onCreateView inflates the
 * binding, and onViewCreated attaches an EditorialGroupAdapter. Item clicks in that adapter go to
 * the hosting ShowPagesActivity.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import app.config.EditorialGroupAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import app.binding.MoreLikeThisFragmentBinding

class MoreLikeThisFragment : Fragment() {

    /**
     * Set in onCreateView. It must not be read before that call.
     */
    private lateinit var binding: MoreLikeThisFragmentBinding
    private var editorialGroups: List<EditorialGroup>? = null

    /**
     * The fragment must be attached to a ShowPagesActivity, or this cast fails.
     */
    private fun onItemClick(editorialItem: EditorialItem, genRefId: String) {
        (activity as ShowPagesActivity)
            .moreLikeThisEditorialItemClick(editorialItem, genRefId)
    }

    companion object {
        private const val ARG_MORE_LIKE_THIS = "arg_more_like_this"
        /**
         * The list is passed through the arguments Bundle, so the fragment can be recreated from
         * it.
         */
        fun newInstance(editorialGroup: ArrayList<EditorialGroup>) = MoreLikeThisFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(ARG_MORE_LIKE_THIS, editorialGroup)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no list under the key, editorialGroups stays null.
        arguments?.let {
            editorialGroups = it.getParcelableArrayList<EditorialGroup>(ARG_MORE_LIKE_THIS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = MoreLikeThisFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null group list falls back to an empty list, so the adapter shows nothing.
        binding.recyclerView.adapter = EditorialGroupAdapter(editorialGroups
            ?: emptyList()) { editorialItem: EditorialItem, genRefId: String ->
            onItemClick(
                editorialItem,
                genRefId
            )
        }
    }
}
