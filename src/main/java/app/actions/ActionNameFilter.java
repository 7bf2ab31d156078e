/*
 * Single-method predicate that decides whether an action name is accepted.
 */
package app.actions;

public interface ActionNameFilter {
    boolean matches(String actionName);
}
