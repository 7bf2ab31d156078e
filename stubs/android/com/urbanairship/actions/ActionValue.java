// Stands in for Urban Airship's com.urbanairship.actions.ActionValue (not served by the registries
// here): the value an action runs with; the empty value holds null.
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    public ActionValue() {
        this(null);
    }

    public ActionValue(Object value) {
        this.value = value;
    }

    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
