/*
 * Empty fragment with no layout, state or behaviour of its own.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages;

import androidx.fragment.app.Fragment;

public final class ShowPageFragment extends Fragment {
}
