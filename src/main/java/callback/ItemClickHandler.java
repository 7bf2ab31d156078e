package callback;

import android.view.View;

/**
 * Click listener of the data bindings (the build generates it): passes the click on to the
 * binding with the id of the bound view that raised it.
 */
public final class ItemClickHandler implements View.OnClickListener {
    private final ItemClickCallback listener;
    private final int sourceId;

    public ItemClickHandler(ItemClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    public interface ItemClickCallback {
        void onClick(int sourceId, View view);
    }
}
