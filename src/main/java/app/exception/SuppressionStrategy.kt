/*
 * Implements the suppressed-exception operations with Throwable's own suppressed list and
 * addSuppressed, and stays open for subclasses.
 */
package app.exception

import app.platform.PlatformImplementations

open class SuppressionStrategy : PlatformImplementations() {
    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return exception.suppressed.asList()
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
