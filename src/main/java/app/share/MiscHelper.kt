package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import strings.StringLookup.stringLookup
import java.math.BigInteger
import java.security.MessageDigest

object MiscHelper {

    fun getDensity(context: Context): Float {
        return context.resources.displayMetrics.density
    }

    /**
     * Hashes the UTF-8 bytes of [s] and returns the digest in base 16, padded at the
     * front with a fixed string until it is 32 characters long. Returns "" on failure.
     */
    fun hashToHex(s: String): String {
        val fallback = ""
        try {
            val digest = MessageDigest
                .getInstance(stringLookup(""))
            val messageDigest = digest.digest(s.toByteArray(Charsets.UTF_8))

            val hexString = StringBuilder(BigInteger(1, messageDigest).toString(16))
            while (hexString.length < 32)
                hexString.insert(0, stringLookup(""))
            return hexString.toString()

        } catch (e: java.lang.Exception) {
            return fallback
        }

    }

    fun createUriIntent(path: String): Intent {
        val prefix = stringLookup("")
        return Intent(
            stringLookup(""), Uri.parse(
                prefix
                        + Uri.encode(path)
            )
        )
    }
}
