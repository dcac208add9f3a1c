/*
 * Decrypts a file as AES/CBC with PKCS5 padding, using a key and IV built from fixed UTF-8
 * strings. It streams the input in 1024-byte chunks through a CipherOutputStream into the output
 * file.
 */
package app.util

import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class FileDecryptor {
    // decrypts the AES/CBC encrypted file at inputPath into outputPath
    @Throws(Exception::class)
    fun decrypt(inputPath: String?, outputPath: String?) {
        val ivBytes = "RandomInitVector".toByteArray(StandardCharsets.UTF_8)
        val ivParameterSpec = IvParameterSpec(ivBytes)
        val keyBytes = "YOUR_AES_KEY_16B".toByteArray(StandardCharsets.UTF_8)
        val secretKeySpec = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        // The cipher is initialised before any stream is opened, so a bad key or IV length throws
        // before either file is touched.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec)
        val fileInputStream = FileInputStream(inputPath)
        val fileOutputStream = FileOutputStream(outputPath)
        val cipherOutputStream = CipherOutputStream(fileOutputStream, cipher)
        val buffer = ByteArray(1024)
        while (true) {
            val read = fileInputStream.read(buffer)
            if (read >= 0) {
                println()
                cipherOutputStream.write(buffer, 0, read)
            } else {
                // The cipher stream is closed first because closing it writes the last block and
                // strips the padding; closing the file stream first would lose that tail.
                cipherOutputStream.close()
                fileOutputStream.close()
                fileInputStream.close()
                return
            }
        }
    }
}
