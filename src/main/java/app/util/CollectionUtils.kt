/*
 * Null-safe emptiness check: a null collection counts as empty.
 */
package app.util

object CollectionUtils {
    fun isNotEmpty(collection: Collection<*>?): Boolean = collection != null && collection.isNotEmpty()
}
