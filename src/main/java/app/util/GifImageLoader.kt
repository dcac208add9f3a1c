package app.util

import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File

/**
 * Shows an animated GIF, from a drawable resource or a file Uri, in an ImageView. From API 28 it is
 * decoded into an AnimatedImageDrawable and started; below that the ImageView shows the first
 * frame. Uri.EMPTY (GIFs not unpacked yet) and a file that can't be read show nothing.
 */
object GifImageLoader {
    fun load(@DrawableRes resId: Int, imageView: ImageView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return imageView.setImageResource(resId)
        show(ImageDecoder.createSource(imageView.resources, resId), imageView)
    }

    fun load(uri: Uri, imageView: ImageView) {
        if (uri == Uri.EMPTY) return imageView.setImageDrawable(null)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return imageView.setImageURI(uri)
        show(ImageDecoder.createSource(File(uri.path!!)), imageView)
    }

    private fun show(source: ImageDecoder.Source, imageView: ImageView) {
        val drawable = try { ImageDecoder.decodeDrawable(source) } catch (e: Exception) { null }
        imageView.setImageDrawable(drawable)
        if (drawable is AnimatedImageDrawable) drawable.start()
    }
}
