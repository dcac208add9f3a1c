package strings

/**
 * The facade through which the code reads its hidden strings. It decodes nothing: each form returns its argument.
 */
object StringLookup {
    @JvmStatic
    fun get(value: String): String = value

    @JvmStatic
    fun lookup(value: String): String = value

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun resolve(value: String): String = value

    @JvmStatic
    fun stringLookup(value: String): String = value
}
