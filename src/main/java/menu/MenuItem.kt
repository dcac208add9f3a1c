package menu

/** One row of the side menu: its title, its icon (also the page's cache key) and the page it opens. */
data class MenuItem(val title: String, val iconRes: Int, val fragmentClass: Class<*>, val enabled: Boolean)
