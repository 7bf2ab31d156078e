package com.seltetor.now.android.ui.leanback.player;

import android.os.Bundle;

import androidx.leanback.app.h_2;
import androidx.lifecycle.ViewModelProvider;

import app.player.controls2.PlayerControlsViewModel;

public class PlayerControlsFragment extends h_2 {
    private PlayerControlsViewModel viewModel;
    private boolean controlsLocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model comes from requireActivity() rather than this fragment, so it can be shared beyond
        // this fragment.
        viewModel = new ViewModelProvider(requireActivity()).get(PlayerControlsViewModel.class);
        // Each visibility value becomes the lock flag that gates W4.
        viewModel.visibility.j(this, value -> onViewModelValueChanged(value));
    }

    @Override
    public void W4(boolean withAnimation) {
        // While locked, the call is dropped entirely and the view model is not told.
        if (!controlsLocked) {
            super.W4(withAnimation);
            viewModel.onControlsShownChanged(true);
        }
    }

    @Override
    public void v4(boolean withAnimation) {
        // Never blocked by the lock; hiding always reports false.
        super.v4(withAnimation);
        viewModel.onControlsShownChanged(false);
    }

    private void onViewModelValueChanged(Boolean value) {
        controlsLocked = value;
    }
}
