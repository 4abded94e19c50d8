/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, keyed by the MD5 digest of the
 * key string encoded as UTF-16LE, which yields the 16 bytes of an AES-128 key. encrypt returns
 * Base64 of the IV followed by the cipher text. decrypt takes those bytes already Base64-decoded
 * and reads the plain text as UTF-16LE. decompress unpacks gzip data into UTF-8 text. Failures are
 * reported through Logger.e and become an empty string or null.
 */
package com.norsarix.perks76.utils

import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.MessageDigest
import java.util.zip.GZIPInputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SecurityUtils {

    fun encrypt(key: String, clear: ByteArray): String {
        try {
            val md5 = MessageDigest.getInstance("md5")
            val digestOfPassword = md5.digest(key.toByteArray(charset("UTF-16LE")))
            val secretKey: Key = SecretKeySpec(digestOfPassword, "AES")

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val cipherText = cipher.doFinal(clear)
            // The random IV that init chose goes first, so that decrypt can read it back.
            return Base64.encodeToString(cipher.iv + cipherText, Base64.DEFAULT)
        } catch (e: Exception) {
            Logger.e(e)
        }
        return ""
    }

    fun decrypt(key: String, encrypted: ByteArray): String {
        try {
            val md5 = MessageDigest.getInstance("md5")
            val digestOfPassword = md5.digest(key.toByteArray(charset("UTF-16LE")))
            val secretKey: Key = SecretKeySpec(digestOfPassword, "AES")

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The first block is the IV that encrypt put before the cipher text.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(encrypted, 0, 16))
            // For 48 input bytes, bytes 0–15 are the IV and the 32 bytes from offset 16 are
            // deciphered, a multiple of the 16-byte block as the padding requires.
            val decrypted = cipher.doFinal(encrypted, 16, encrypted.size - 16)
            return String(decrypted, Charsets.UTF_16LE)
        } catch (e: Exception) {
            Logger.e(e)
        }
        return ""
    }

    // skips a 4-byte prefix before the gzip data
    fun decompress(compressed: ByteArray): String? {
        try {
            val inputStream = GZIPInputStream(ByteArrayInputStream(compressed, 4, compressed.size - 4))
            val byteOutputStream = ByteArrayOutputStream()
            var value = 0

            // read returns one byte at a time as 0–255 and returns -1 at the end of the stream,
            // which ends the loop.
            while (value != -1) {
                value = inputStream.read()
                if (value != -1) {
                    byteOutputStream.write(value)
                }
            }

            inputStream.close()
            byteOutputStream.close()

            return String(byteOutputStream.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.e(e)
        }

        return null
    }
}
