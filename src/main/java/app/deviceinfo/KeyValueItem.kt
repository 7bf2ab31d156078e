/*
 * Holds one labelled line of device information; when codecInfo is a MediaCodecInfo, toString
 * appends that codec's supported types.
 */
package app.deviceinfo

import android.media.MediaCodecInfo

class KeyValueItem(
	val key: String,
	val value: String,
	private val type: ValueType = ValueType.TEXT
) {
	var codecInfo: Any? = null

	override fun toString(): String {
		var res = "$key: $value"
		val info = codecInfo
		if (info is MediaCodecInfo) {
			res += ", supported types: ["
			res += info.supportedTypes.joinToString()
			res += "]"
		}
		return res
	}

	enum class ValueType {
		TEXT,
		CODEC,
		DRM_PLUGIN
	}
}
