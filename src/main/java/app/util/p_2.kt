package app.util

/** The trace line the body-data view models leave before each history load. */
object p_2 {
    fun a() = LogUtils.trace("loading body data history")
}
