package app.util

import java.util.Timer
import java.util.TimerTask

class StopwatchTimer(private val initialDelay: Long = 0, private val period: Long = 1000) {

    private var timer: Timer? = null
    private fun newTask() =
        object : TimerTask() {
            override fun run() {
                // Each tick adds 1000 whatever the period; workTime grows only while running,
                // restTime also grows while paused.
                if (running) workTime += 1000
                restTime += 1000
                LogUtils.logString("countTimeWithOutRest = $workTime countTimeWithRest = $restTime")
            }
        }

    @Volatile
    private var running = false
    var workTime = 0L
    var restTime = 0L
    /**
     * 开始计时
     */
    fun start() {
        running = true
        // A Timer and its TimerTask can be scheduled only once, so each start cancels the old
        // Timer and schedules a new one.
        timer?.cancel()
        timer = Timer().apply { scheduleAtFixedRate(newTask(), initialDelay, period) }
    }

    /**
     * 重置计时器的各个参数
     */
    fun reset() {
        workTime = 0
        restTime = 0
    }

    fun resume() {
        running = true
    }

    fun pause() {
        running = false
    }

    fun stop() {
        running = false
        timer?.cancel()
        workTime = 0
        restTime = 0
    }
}
