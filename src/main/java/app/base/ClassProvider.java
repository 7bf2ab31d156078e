/*
 * Lets callers get the main, list and detail classes without naming them directly.
 */
package app.base;

public interface ClassProvider {

    Class getMainClass();

    Class getListClass();

    Class getDetailClass();
}
