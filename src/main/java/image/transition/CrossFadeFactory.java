package image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

/**
 * Builds cross-fade transitions for drawables. Images served from the memory cache appear at once
 * with no transition, and isFirstResource is ignored.
 */
public class CrossFadeFactory implements TransitionFactory<Drawable> {
    private final int duration;
    private final boolean crossFadeEnabled;
    private CrossFadeTransition crossFadeTransition;
    /** Used to build CrossFadeFactory instances. */
    public static class Builder {
        private final int duration;
        private boolean crossFadeEnabled;

        /** Creates a new builder with an initial default duration. */
        public Builder() {
            // Default duration is 300 ms, passed on to TransitionDrawable.startTransition.
            this(300);
        }

        /**
         * Creates a new builder with the given initial duration.
         *
         * @param durationMs The duration to use.
         */
        public Builder(int durationMs) {
            this.duration = durationMs;
        }

        /**
         * Creates a factory with the current options.
         */
        public CrossFadeFactory build() {
            return new CrossFadeFactory(duration, crossFadeEnabled);
        }
    }

    protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    /**
     * Created on first use, then shared by every later non-memory-cache load from this factory.
     */
    private Transition<Drawable> getCrossFadeTransition() {
        if (crossFadeTransition == null) {
            crossFadeTransition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return crossFadeTransition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.getNoTransition()
                : getCrossFadeTransition();
    }
}
