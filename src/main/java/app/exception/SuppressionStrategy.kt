package app.exception

open class SuppressionStrategy : p8.a() {
    override fun c(exception: Throwable): List<Throwable> {
        return exception.suppressed.asList()
    }

    override fun a(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
