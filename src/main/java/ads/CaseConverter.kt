/*
 * Converts underscore-separated text to camel case in one pass, dropping each underscore and
 * upper-casing the character that follows it.
 */
package ads

import strings.StringLookup

object CaseConverter {
    fun toCamelCase(prop: String): String {
        if (!prop.contains(StringLookup.get(""), false)) return prop

        val builder = StringBuilder()
        var isNext = false
        val chars = prop.toCharArray()
        builder.append(chars[0])

        // Starts at 1 because the first character is copied unchanged; e.g. "ab_cd" gives "abCd",
        // and "a__b" gives "aB".
        for (i in 1 until chars.size) {
            val c: Char = chars[i]
            if (c == '_') {
                isNext = true
            } else if (isNext) {
                builder.append(Character.toUpperCase(c))
                isNext = false
            } else {
                builder.append(c)
            }
        }
        return builder.toString()
    }
}
