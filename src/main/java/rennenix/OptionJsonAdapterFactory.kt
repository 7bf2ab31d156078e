/*
 * Gives Moshi an OptionJsonAdapter for unannotated Option types, built around the adapter Moshi
 * resolves for the element type.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import arrow.core.Option
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object OptionJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Annotated, raw or non-Option types return null so other factories can handle them.
        if (annotations.isNotEmpty() || type !is ParameterizedType) return null
        if (type.rawType != Option::class.java) return null

        val typeArguments = type.actualTypeArguments
        if (typeArguments.size != 1) return null

        // The single type argument is the Option's element type.
        val leftType = typeArguments[0]

        val leftAdapter: JsonAdapter<Any?> = moshi.adapter(leftType)

        return OptionJsonAdapter(leftAdapter)
    }
}
