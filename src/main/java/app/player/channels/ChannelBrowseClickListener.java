/*
 * Click listener that stores a player fragment, an amount, a service container, a spring animation
 * and an image button, and on every click passes all five plus the clicked view to the fragment's
 * onFastForwardClick.
 */
package app.player.channels;

import android.view.View;
import android.widget.ImageButton;

import com.seltetor.now.android.ui.mobile.player.PlayerFragment;

import app.injection.ServiceContainer;

import androidx.dynamicanimation.animation.SpringAnimation;

public final class ChannelBrowseClickListener implements View.OnClickListener {
    public final PlayerFragment playerFragment;
    public final long amount;
    public final ServiceContainer serviceContainer;
    public final SpringAnimation buttonAnimator;
    public final ImageButton imageButton;

    public ChannelBrowseClickListener(PlayerFragment playerFragment, long amount, ServiceContainer serviceContainer, SpringAnimation buttonAnimator, ImageButton imageButton) {
        this.playerFragment = playerFragment;
        this.amount = amount;
        this.serviceContainer = serviceContainer;
        this.buttonAnimator = buttonAnimator;
        this.imageButton = imageButton;
    }

    @Override
    public final void onClick(View view) {
        this.playerFragment.onFastForwardClick(this.amount, this.serviceContainer, this.buttonAnimator, this.imageButton, view);
    }
}
