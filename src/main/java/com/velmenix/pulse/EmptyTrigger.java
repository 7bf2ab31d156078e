/*
 * Declares a trigger subclass of SessionEventBase that adds no fields or behavior.
 */
package com.velmenix.pulse;

public final class EmptyTrigger extends SessionEventBase
{

}
