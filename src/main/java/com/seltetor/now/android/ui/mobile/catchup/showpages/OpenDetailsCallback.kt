/*
 * Opens details only when the content is visible. It reads the details from the view model's
 * current content state, not from the argument it is given.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

class OpenDetailsCallback(private val activity: ShowPagesActivity) : (ShowPagesViewModel.ContentState) -> Unit {
    override fun invoke(contentState: ShowPagesViewModel.ContentState) {
        if (contentState.isContentVisible) {
            // If a program is present, its id is submitted under "programs". Otherwise the video's
            // genRefId is submitted under "videos", and a missing value becomes the text "null".
            if (activity.viewModel.contentStateLiveData.value?.catchUpDetails?.program != null) {
                activity.submitDetailsFrom(
                    "programs",
                    activity.viewModel.contentStateLiveData.value?.catchUpDetails?.program?.id.toString()
                )
            } else {
                activity.submitDetailsFrom(
                    "videos",
                    activity.viewModel.contentStateLiveData.value?.catchUpDetails?.video?.genRefId.toString()
                )
            }
        }
    }
}
