/*
 * Callback pair notified when an Activity of type T attaches or detaches.
 */
package activity;

import android.app.Activity;

public interface ActivityListener<T extends Activity> {

  void onDetach(T activity);

  void onAttach(T activity);
}
