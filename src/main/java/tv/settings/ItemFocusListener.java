/*
 * Callback invoked when a settings row's view holder gains or loses focus.
 */
package tv.settings;

public interface ItemFocusListener {

    void onFocusChanged(SettingsItemAdapter.SettingsItemViewHolder viewHolder, boolean focus);

}
