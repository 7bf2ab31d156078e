package app.actions;

import com.urbanairship.actions.e_2;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface ActionTransform {
    e_2 transform(e_2 entry);
}
