/*
 * Adds onUpdate for ValueEvent objects to the double callback it extends.
 */
package app.listener;

import androidx.annotation.NonNull;

public interface ValueListener extends DoubleListener {
    void onUpdate(@NonNull ValueEvent value);
}
