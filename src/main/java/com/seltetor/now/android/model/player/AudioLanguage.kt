/*
 * Immutable value for one player audio option; id, group, track default to zero.
 */
package com.seltetor.now.android.model.player

data class AudioLanguage(val audioLanguageCode :String?, val audioDisplayName : String, val type : Int, val id : Int = 0, val group : Int = 0, val track : Int = 0, val key: String?, val isSelected : Boolean = false) {

}
