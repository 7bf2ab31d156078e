/*
 * Gives Moshi a PairJsonAdapter for unannotated Pair types, resolving one adapter per type
 * argument.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object PairJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Annotated or non-generic types return null so Moshi falls through to other factories.
        if (annotations.isNotEmpty() || type !is ParameterizedType) return null
        if (type.rawType != Pair::class.java) return null

        val typeArguments = type.actualTypeArguments
        // The arity check guards the indexing below; the first argument maps to Pair.first and the
        // second to Pair.second.
        if (typeArguments.size != 2) return null

        val leftType = typeArguments[0]
        val rightType = typeArguments[1]

        val leftAdapter: JsonAdapter<Any?> = moshi.adapter(leftType)
        val rightAdapter: JsonAdapter<Any?> = moshi.adapter(rightType)

        return PairJsonAdapter(
            leftAdapter,
            rightAdapter
        )
    }
}
