package util

import android.net.Uri
import android.widget.ImageView
import app.util.GifImageLoader

/** Shows the GIF this Uri points at in the ImageView. */
fun Uri.loadGif(imageView: ImageView) = GifImageLoader.load(this, imageView)
