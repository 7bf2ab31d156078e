/*
 * Converts integer lists to and from comma-separated text, mapping the empty string to an empty
 * list.
 */
package app.codec

object IntListCodec {
    @JvmStatic
    fun parseList(flattenedList: String): List<Int> =
        if (flattenedList == "") {
            emptyList()
        } else {
            flattenedList.splitToSequence(",").map(String::toInt).toList()
        }

    @JvmStatic
    fun joinList(list: List<Int>): String = list.joinToString(",")
}
