package imaging;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Transitions shared by the image loads of the channel lists.
 */
public final class ImageTransitions {

    private ImageTransitions() {
    }

    /**
     * Cross-fades a newly loaded drawable over what the view showed before.
     */
    public static DrawableTransitionOptions defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
