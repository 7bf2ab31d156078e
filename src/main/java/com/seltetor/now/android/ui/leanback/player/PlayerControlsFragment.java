package com.seltetor.now.android.ui.leanback.player;

import android.os.Bundle;

import androidx.leanback.app.PlaybackSupportFragment;
import androidx.lifecycle.ViewModelProvider;

import app.player.controls2.PlayerControlsViewModel;

public class PlayerControlsFragment extends PlaybackSupportFragment {
    private PlayerControlsViewModel viewModel;
    private boolean controlsLocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes from requireActivity() rather than this fragment, so it can be shared beyond
        // this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(PlayerControlsViewModel.class);
        // Each visibility value becomes the lock flag that gates showControlsOverlay.
        viewModel.visibility.observe(this, value -> onViewModelValueChanged(value));
    }

    @Override
    public void showControlsOverlay(boolean withAnimation) {
        // While locked, the call is dropped entirely and the view model is not told.
        if (!controlsLocked) {
            super.showControlsOverlay(withAnimation);
            viewModel.onControlsShownChanged(true);
        }
    }

    @Override
    public void hideControlsOverlay(boolean withAnimation) {
        // Never blocked by the lock; hiding always reports false.
        super.hideControlsOverlay(withAnimation);
        viewModel.onControlsShownChanged(false);
    }

    private void onViewModelValueChanged(Boolean value) {
        controlsLocked = value;
    }
}
