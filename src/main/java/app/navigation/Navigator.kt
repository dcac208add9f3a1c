package app.navigation

import android.content.Context

/**
 * The app's route table. VApp registers its entry screen here at every process start; registering
 * starts nothing: the launcher intent already starts the splash (so a launch shows one splash), and
 * a process started by a reminder broadcast opens no screen.
 */
object Navigator {
    val router = Router()

    class Router {
        fun open(context: Context, target: Class<*>) {}
    }
}
