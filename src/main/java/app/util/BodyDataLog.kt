package app.util

/** The trace line the body-data view models leave before each history load. */
object BodyDataLog {
    fun traceHistoryLoad() = LogUtils.trace("loading body data history")
}
