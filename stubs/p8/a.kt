/**
 * Stand-in for an obfuscated copy of the Kotlin standard library's platform-implementations base class
 * (kotlin.internal.PlatformImplementations, internal there): adding suppressed exceptions, and listing them
 * through the standard library's public Throwable.suppressedExceptions.
 */
package p8

open class a {
    open fun a(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    open fun c(exception: Throwable): List<Throwable> = exception.suppressedExceptions
}
