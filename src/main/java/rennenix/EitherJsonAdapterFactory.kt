/*
 * Gives Moshi an EitherJsonAdapter for unannotated Either types by looking up an adapter for each
 * type argument.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import arrow.core.Either
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object EitherJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null lets Moshi try other factories for annotated or non-generic types.
        if (annotations.isNotEmpty() || type !is ParameterizedType) return null
        if (type.rawType != Either::class.java) return null

        val typeArguments = type.actualTypeArguments
        if (typeArguments.size != 2) return null

        val leftType = typeArguments[0]
        val rightType = typeArguments[1]

        // The first type argument is the Left side and the second the Right, in the order
        // EitherJsonAdapter's constructor takes them.
        val leftAdapter: JsonAdapter<Any?> = moshi.adapter(leftType)
        val rightAdapter: JsonAdapter<Any?> = moshi.adapter(rightType)

        return EitherJsonAdapter(
            leftAdapter,
            rightAdapter
        )
    }
}
