/*
 * Throwable subclass that carries an OutOfMemoryError as its cause.
 */
package app.core

class OutOfMemoryException(oom: OutOfMemoryError) : Throwable(oom)
