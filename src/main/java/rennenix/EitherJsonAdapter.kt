/*
 * Decodes a JSON value into an Either by trying the right type first and then the left type. It
 * encodes by delegating to whichever side is present.
 */
package rennenix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import arrow.core.Either
import arrow.core.NonFatal
import java.io.IOException

class EitherJsonAdapter<L, R>(
    private val leftAdapter: JsonAdapter<L>,
    private val rightAdapter: JsonAdapter<R>
) : JsonAdapter<Either<L, R>>() {

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Either<L, R>? {
        // The value is read once into a tree so both adapters can parse the same input, since the
        // reader cannot be rewound.
        val delegate = reader.readJsonValue()
        val right: Either<Throwable, R?> =
            try {
                Either.Right(rightAdapter.fromJsonValue(delegate))
            } catch (e: Throwable) {
                // Only non-fatal errors are kept for the fallback; fatal ones propagate at once.
                if (NonFatal(e)) {
                    Either.Left(e)
                } else {
                    throw e
                }
            }

        // A right parse wins outright, so input both types accept always becomes Right. A right
        // parse that yields null throws here without trying the left type.
        val leftException = when (right) {
            is Either.Right -> return Either.Right(right.value ?: throw IllegalArgumentException("Right value is null"))
            is Either.Left -> right.value
        }

        val left: Either<Throwable, L?> =
            try {
                Either.Right(leftAdapter.fromJsonValue(delegate))
            } catch (e: Throwable) {
                if (NonFatal(e)) {
                    Either.Left(e)
                } else {
                    throw e
                }
            }

        val leftLeftException = when (left) {
            is Either.Right -> return Either.Left(left.value ?: throw IllegalArgumentException("Left value is null"))
            is Either.Left -> left.value
        }

        // Reached only when both sides failed; the message carries both causes.
        throw IllegalArgumentException(
            """
                                            |Unable to parse either: 
                                            |Right - ${leftException.localizedMessage}, 
                                            |Left - ${leftLeftException.localizedMessage}
                                            """.trimMargin()
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Either<L, R>?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        when (value) {
            is Either.Right -> rightAdapter.toJson(writer, value.value)
            is Either.Left -> leftAdapter.toJson(writer, value.value)
        }
    }
}
