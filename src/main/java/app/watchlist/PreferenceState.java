/*
 * Screen state for a watchlist preference request, built by loading(), error() or the constructor,
 * using the loading and error fields from BaseState.
 */
package app.watchlist;

import app.base.ConsumableValue;

import com.seltetor.now.android.pojos.PreferenceItem;

import ui.BaseState;

public class PreferenceState extends BaseState {

        ConsumableValue<PreferenceItem> result;
        public PreferenceState() {
            // The default result wraps an empty PreferenceItem, so loading and error states also
            // carry a non-null result.
            result = new ConsumableValue<>(new PreferenceItem());
        }

        public ConsumableValue<PreferenceItem> getResult() {
            return result;
        }

        static PreferenceState loading() {
            PreferenceState state = new PreferenceState();
            state.loading = true;
            return state;
        }

        static PreferenceState error(Throwable e) {
            PreferenceState state = new PreferenceState();
            state.error = e;
            return state;
        }
}
