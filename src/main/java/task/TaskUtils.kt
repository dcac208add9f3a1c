package task

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs work on the main thread (now or after a delay) or on one background thread.
 */
object TaskUtils {
    @JvmField
    val runner = Handler(Looper.getMainLooper())

    private val background: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) {
        runner.postDelayed(task, delayMillis)
    }
}
