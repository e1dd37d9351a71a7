package logging.util

import timber.log.Timber

/**
 * Debug log lines, through Timber.
 */
object Logger {
    @JvmStatic
    fun log(message: String) {
        Timber.d(message)
    }
}
