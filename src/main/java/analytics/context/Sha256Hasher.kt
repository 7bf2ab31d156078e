/*
 * Implements StringTransformer by hashing the UTF-8 bytes of the input with SHA-256 and returning
 * the digest as 64 lowercase hex characters, two per byte. It returns null, after logging, if no
 * SHA-256 provider is available.
 */
package analytics.context

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import logging.logError
import runtime.internalLogger

internal class Sha256Hasher : StringTransformer {

    override fun transform(input: String): String? {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val digestedBytes = messageDigest.digest(input.toByteArray(Charsets.UTF_8))
            digestedBytes.joinToString("") { "%02x".format(Locale.US, it) }
        } catch (e: NoSuchAlgorithmException) {
            internalLogger.logError("Cannot generate SHA-256 hash.", e)
            null
        }
    }

    companion object
}
