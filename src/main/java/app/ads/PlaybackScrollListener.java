/*
 * Scroll listener that pauses Glide image requests while a RecyclerView flings and resumes them
 * when the list is idle or being dragged.
 */
package app.ads;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class PlaybackScrollListener extends RecyclerView.OnScrollListener {

    private Context context;
    private FragmentActivity activity;

    public PlaybackScrollListener(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
        case RecyclerView.SCROLL_STATE_SETTLING:
            // Glide is reached through the application context, and the call is skipped once the
            // activity is finishing.
            if (!activity.isFinishing()) {
                Glide.with(context.getApplicationContext())
                        .pauseRequests();
            }
            break;

        case RecyclerView.SCROLL_STATE_IDLE:
        // Dragging also resumes loading, so only the settling (fling) phase holds requests back.
        // Other states are ignored.
        case RecyclerView.SCROLL_STATE_DRAGGING:
            if (!activity.isFinishing()) {
                Glide.with(context.getApplicationContext())
                        .resumeRequests();
            }
            break;
        }
    }

}
