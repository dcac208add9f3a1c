/*
 * Checks that the observer made by VolumeObserverFactory reports the music volume as a ratio to
 * its VolumeListener, once on start and then when a settings change notice arrives, until stop.
 * setMusicVolume sets the volume, sends that notice and runs the main looper, where the observer's
 * handler delivers it.
 */
package app.volume

import android.app.Application
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeJobTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    // Android writes each volume change to the system settings, which notifies their observers.
    private fun setMusicVolume(audio: AudioManager, volume: Int) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listenerHearsTheStartVolumeAndEachChangeUntilStopped() {
        val audio = app.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Starting at 0 makes the report on start 0f.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        val heard = mutableListOf<Float>()
        val observer = VolumeObserverFactory().create(Handler(Looper.getMainLooper()), app,
            VolumeRatioFactory().createRatio(), VolumeListener { heard.add(it) })
        observer.start()
        setMusicVolume(audio, max)
        // Setting max again adds nothing: heard holds a single 1f, so an unchanged ratio is not
        // reported a second time.
        setMusicVolume(audio, max)
        observer.stop()
        setMusicVolume(audio, 1)
        assertEquals(listOf(0f, 1f), heard)
    }
}
