/*
 * Single-method contract that maps one action run request to another.
 */
package app.actions;

import com.urbanairship.actions.ActionRunRequest;

public interface ActionTransform {
    ActionRunRequest transform(ActionRunRequest entry);
}
