/**
 * Stand-in for the Kotlin standard library's platform-implementations base class
 * (kotlin.internal.PlatformImplementations, internal there): adding suppressed exceptions, and listing them
 * through the standard library's public Throwable.suppressedExceptions.
 */
package app.platform

open class PlatformImplementations {
    open fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    open fun getSuppressed(exception: Throwable): List<Throwable> = exception.suppressedExceptions
}
