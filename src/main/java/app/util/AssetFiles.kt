package app.util

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

object AssetFiles {
    /** Copies an asset into the cache folder and returns the copy's path, or null when the asset can't be read. */
    fun assetToFile(context: Context, name: String): String? = try {
        val out = File(context.cacheDir, name)
        context.assets.open(name).use { input -> out.outputStream().use { input.copyTo(it) } }
        out.absolutePath
    } catch (e: IOException) {
        null
    }

    /** Unpacks the zip file at zipPath into outDir. */
    fun unzip(zipPath: String, outDir: String) {
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val file = File(outDir, entry.name)
                if (entry.isDirectory) file.mkdirs()
                else {
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
