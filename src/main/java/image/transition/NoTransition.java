/*
 * Does nothing: transition returns false and leaves the target unchanged. One shared instance
 * serves every resource type, and the factory hands out that same instance whatever the data
 * source or first-resource flag.
 */
package image.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> instance = new NoTransition<>();
    private static final TransitionFactory<?> factory = new NoTransitionFactory<>();

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> build(DataSource dataSource,
                                   boolean isFirstResource) {
            // The unchecked cast holds for any R because the instance keeps no value of type R.
            return (Transition<R>) instance;
        }
    }

     public static <R> Transition<R> getNoTransition() {
        return (Transition<R>) instance;
    }

     public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) factory;
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        return false;
    }


}
