/*
 * Reports playback progress milestones for a non-live video by polling the player's position every
 * 30 seconds and sending a numbered milestone to a player listener the first time the position
 * passes each mark. Callers must set metadata first, then a positive duration, which derives the
 * 25, 50, 75 and 90 percent marks, and only then start tracking with a position source. Each tick
 * compares the current position with the one from the previous tick, so a mark counts as passed
 * when it falls between the two. The flags are only ever set to true, so each milestone is sent at
 * most once per instance.
 */
package analytics.player;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.concurrent.TimeUnit;

import playback.VideoPlayer;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import logging.TimberLogger;

public class MilestoneTracker {

        /**
         * reached25 and reached50 guard the fixed 30 s and 60 s marks, while reached75, reached90,
         * reached75Alt and reached90Alt guard the 25, 50, 75 and 90 percent marks, in that order.
         */
        private boolean reached25 = false;
        private boolean reached50 = false;
        private boolean reached75 = false;
        private boolean reached90 = false;
        private float milestone25;
        private float milestone50;
        private float milestone75;
        private float milestone90;
        private long duration;
        private boolean reached75Alt = false;
        private boolean reached90Alt = false;
        /**
         * Starts at 0, so on the first tick every mark at or below the current position counts as
         * passed; a resume at 120000 ms sends all of those milestones in one tick.
         */
        private float lastPosition = 0;
        private Subscription subscription;
        private VideoPlayer positionSource;
        private VideoMetadata metadata;
        private boolean isLive = false;
        private PlayerListener tracker = ServiceLocator.getContainer().getPlayerListener();

        public synchronized void startTracking(final VideoPlayer positionSource) {
            // Needs a positive duration from setDuration; for a live video setDuration never
            // stores one, so tracking stays off.
            if(duration <= 0 ) return;
            // Dereferences metadata, so setMetadata must run first; while a subscription is held,
            // repeat calls do nothing.
            if (metadata.isLive() || subscription != null) {
                return;
            }
            stopTracking();
            this.positionSource = positionSource;
            TimberLogger.d("Start Tracking Milestone");
            // Emits at once and then every 30000 ms on the computation scheduler; observing on the
            // Android main thread makes onNext, the flag updates and the listener calls all run
            // there.
            subscription = Observable.interval(0, getInterval(), TimeUnit.MILLISECONDS, Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The field still holds this subscription after an error, so
                            // startTracking keeps returning early until stopTracking clears it.
                            TimberLogger.error(e.getMessage());
                        }

                        @Override
                        public void onNext(Long times) {
                            TimberLogger.d("Tracking Milestone at interval %s", times);

                            long currentPosition = MilestoneTracker.this.positionSource.getCurrentPosition();
                            // Fixed 30s and 60s markers are reported as milestones 5 and 6
                            if (!isLive) {
                                if (!reached25 && currentPosition >= 30000F && lastPosition < 30000F) {
                                    reached25 = true;
                                    tracker.onQualityChanged(metadata, 5);
                                }
                                if (!reached50 && currentPosition >= 60000F && lastPosition < 60000F) {
                                    reached50 = true;
                                    tracker.onQualityChanged(metadata, 6);

                                }
                            }
                            // Example with duration 200000 ms: the marks are 50000, 100000, 150000
                            // and 180000, and a tick reading 60000 after 30000 sends milestone 1
                            // here and milestone 6 above.
                            if (!reached75  && currentPosition >= milestone25 && lastPosition < milestone25) {
                                reached75 = true;
                                tracker.onQualityChanged(metadata, 1);

                            }
                            if (!reached90 && currentPosition >= milestone50 && lastPosition < milestone50) {
                                reached90 = true;
                                tracker.onQualityChanged(metadata, 2);

                            }
                            if (!reached75Alt && currentPosition >= milestone75 && lastPosition < milestone75) {
                                reached75Alt = true;
                                tracker.onQualityChanged(metadata, 3);
                            }
                            if (!reached90Alt && currentPosition >= milestone90 && lastPosition < milestone90) {
                                reached90Alt = true;
                                tracker.onQualityChanged(metadata, 4);
                            }
                            // Must run last, so the next tick measures crossings from this
                            // position.
                            lastPosition = currentPosition;
                        }
                    });
        }

    public void stopTracking() {
        if (subscription != null) {
            TimberLogger.d("Stop Tracking Milestone");
            subscription.unsubscribe();
            subscription = null;
        }
        positionSource = null;
    }

    public void setDuration(long duration) {
        // Also dereferences metadata; for a live video neither the duration nor the marks are
        // stored.
        if(metadata.isLive()) return;
        this.duration = duration;

        // A zero or negative duration is kept, but the marks stay unchanged and startTracking will
        // not run.
        if(duration <= 0 ) return;
        TimberLogger.d("Milestone Duration %s", duration);
        // Math.round returns an int, so each mark is a whole number of milliseconds stored as a
        // float; 0.25 of 200000 gives 50000.
        setMilestone25(Math.round(duration*0.25F));
        setMilestone50(Math.round(duration*0.50F));
        setMilestone75(Math.round(duration*0.75F));
        setMilestone90(Math.round(duration*0.90F));

        TimberLogger.d("Tracking MILESTONE25: %1s Tracking MILESTONE50: %2s Tracking MILESTONE75: %3s Tracking MILESTONE90: %4s",
                milestone25, milestone50, milestone75, milestone90);

    }

    private void setMilestone75(float milestone75) {
        this.milestone75 = milestone75;
    }

    private void setMilestone90(float milestone90) {
        this.milestone90 = milestone90;
    }

    /**
     * Polling period in milliseconds, so a mark may be reported up to 30 s after playback passes
     * it.
     */
    private int getInterval() {
        return 30000;
    }

    private void setMilestone25(float milestone25) {
        this.milestone25 = milestone25;
    }

    private void setMilestone50(float milestone50) {
        this.milestone50 = milestone50;
    }

    public void setMetadata(VideoMetadata metadata) {
        this.metadata = metadata;
    }
}
