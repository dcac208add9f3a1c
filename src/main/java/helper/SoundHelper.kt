package helper

import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.selvelix.workout.fit.home.VApp

/**
 * Plays one short raw clip at a time (countdown numbers, ticks); a new clip stops the one playing.
 */
class SoundHelper {
    private var player: MediaPlayer? = null

    fun play(@RawRes resId: Int) {
        stop()
        player = MediaPlayer.create(VApp.context, resId)?.apply {
            setOnCompletionListener { if (player === it) stop() }
            start()
        }
    }

    fun stop() {
        player?.run {
            stop()
            release()
        }
        player = null
    }
}
