package app.actions;

import android.os.Bundle;

import com.urbanairship.actions.ActionValue;

/**
 * Arguments for running an action: a situation, a value and metadata.
 */
public final class ActionArguments {

    private final int situation;
    private final ActionValue value;
    private final Bundle metadata;

    /**
     * Creates the arguments.
     *
     * @param situation The situation.
     * @param value An {@link ActionValue} instance, or null for an empty value.
     * @param metadata A {@link Bundle} with optional action metadata; it is copied.
     */
    public ActionArguments(int situation, ActionValue value, Bundle metadata) {
        this.situation = situation;
        // A null value becomes an empty ActionValue, so getValue never returns null.
        this.value = value == null ? new ActionValue() : value;
        // A null bundle becomes an empty one. The copy is shallow, so mutable objects stored
        // inside are still shared with the caller.
        this.metadata = metadata == null ? new Bundle() : new Bundle(metadata);
    }

    /**
     * Gets the metadata.
     *
     * @return A {@link Bundle} with optional action metadata.
     */
    public Bundle getMetadata() {
        // Returns the held bundle itself, so changes made through it are seen by every later
        // caller.
        return metadata;
    }

    /**
     * Gets the situation.
     *
     * @return The situation.
     */
    public int getSituation() {
        return situation;
    }

    /**
     * Gets the action value.
     *
     * @return The action value.
     */
    public ActionValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ActionArguments { " +
                "situation: " + situation + ", " +
                "value: " + value + ", " +
                "metadata: " + metadata +
                " }";
    }
}
