package com.drasario.kotlin.helpers

import android.util.Base64
import java.security.MessageDigest

object StringHasher {

    /**
     * SHA-256 of the UTF-8 bytes, in Base64 (which ends with a line break, hence the callers' trim).
     */
    fun hash(value: String): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
}
