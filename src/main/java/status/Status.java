/*
 * Three load states, SUCCESS, LOADING and ERROR, plus a Kotlin EnumEntries list built from
 * values().
 */
package status;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Status
{
    SUCCESS,
    LOADING,
    ERROR;

   private static final EnumEntries<Status> entries = EnumEntriesKt.enumEntries( values() );
}
