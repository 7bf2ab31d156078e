package app.actions;

import com.urbanairship.actions.d_2;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface ActionHandler {
    void run(ActionArguments args, d_2 result);
}
