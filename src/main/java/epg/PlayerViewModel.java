/*
 * Supplies the metadata of one channel to a player screen as a LiveData of DataState. The
 * factory's string reaches the private constructor as the channel id. While the LiveData has an
 * active observer, it subscribes to the repository's channel lookup, turns the channel item into
 * VideoMetadata and posts it, and it cancels the subscription when inactive.
 */
package epg;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import app.injection.ServiceLocator;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import rx.Subscriber;
import rx.Subscription;

import state.DataState;

public class PlayerViewModel extends ViewModel {

    private MetadataLiveData content;

    /**
     * Private, so instances come only from ViewModelFactory.
     */
    private PlayerViewModel(final String channelId) {
        content = new MetadataLiveData(channelId);
    }

    public MetadataLiveData getContent() {
        return content;
    }

    public static class ViewModelFactory implements ViewModelProvider.Factory {

        private final String videoId;

        public ViewModelFactory(final String videoId) {
            this.videoId = videoId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Accepts PlayerViewModel or any of its supertypes; any other requested class throws.
            if (!modelClass.isAssignableFrom(PlayerViewModel.class)) {
                throw new IllegalArgumentException("Unsupported ViewModel class: " + modelClass);
            }
            return (T) new PlayerViewModel(videoId);
        }
    }

    public static class MetadataLiveData extends MutableLiveData<DataState<VideoMetadata>> {

        private final String channelId;

        private Subscription subscription;

        private MetadataLiveData(final String channelId) {
            this.channelId = channelId;
        }

        private void clearSubscription() {
            if (subscription != null) {
                subscription.unsubscribe();
                subscription = null;
            }
        }

        /**
         * No schedulers are applied, so results arrive on whatever thread the repository emits on;
         * postValue lets LiveData accept values from any thread.
         */
        private void fetchMetadata() {
            clearSubscription();
            subscription = ServiceLocator.getContainer()
                    .getEpgRepository()
                    .getChannel(channelId)
                    .map(PlayerViewModel.MetadataLiveData::toMetadata)
                    .subscribe(new Subscriber<DataState<VideoMetadata>>() {

                        @Override
                        public void onNext(DataState<VideoMetadata> value) {
                            postValue(value);
                        }

                        @Override
                        public void onCompleted() {
                            // Nothing to do
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are posted wrapped in a DataState, the same way normal
                            // results are.
                            postValue(new DataState<>(e));
                        }
                    });
        }

        /**
         * A present channel item becomes metadata built by the container's factory; otherwise the
         * incoming exception is carried over, and it can be null if the state held neither.
         */
        private static DataState<VideoMetadata> toMetadata(DataState state) {
            final ChannelItem item = (ChannelItem) state.getData();
            if (item != null) {
                final VideoMetadata metadata = ServiceLocator.getContainer().getVideoMetadataFactory().createForChannel(item);
                return new DataState<>(metadata);
            }

            return new DataState<>(state.getException());
        }

        @Override
        protected void onActive() {
            super.onActive();
            // Each activation refetches, after clearing any earlier subscription.
            fetchMetadata();
        }

        @Override
        protected void onInactive() {
            clearSubscription();
            super.onInactive();
        }
    }
}
