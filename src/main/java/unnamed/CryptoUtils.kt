/*
 * Encrypts and decrypts strings with a javax.crypto Cipher whose transformation and key algorithm
 * names are read from string resources through appContext. Strings are UTF-8 encoded, encrypted
 * and then Base64 encoded, and the steps run in reverse to decrypt. Key and IV bytes are rebuilt
 * on every call from AES_KEY and AES_IV. appContext must be set first; otherwise both names stay
 * null and Cipher.getInstance throws NoSuchAlgorithmException, which encryptString passes on and
 * decryptString swallows.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import com.cyralia.mas.R
import java.io.UnsupportedEncodingException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@SuppressLint("StaticFieldLeak")
object CryptoUtils {
    private var AES_KEY = "SECRET_KEY_PLACEHOLDER"
    private var AES_IV = "SECRET_KEY_PLACEHOLDER"
    private var TRANSFORMATION: String? = null
    private var KEY_ALGORITHM: String? = null
    /**
     * Keeping a Context in a static object is what the StaticFieldLeak lint warning suppressed
     * above is about.
     */
    var appContext: Context? = null

    fun getKey() : ByteArray {
        // 256 bit
        var tempKey = ByteArray(32)
        // truncate after 32 bytes
        val keyBytes: ByteArray = AES_KEY.toByteArray(charset("UTF-8"))
        // The key is zero-padded or truncated to 32 bytes. For example, a 10-byte key copies 10
        // bytes and leaves 22 zeros, and a 40-byte key keeps its first 32. Lengths count UTF-8
        // bytes, so a multi-byte character can be cut.
        System.arraycopy(keyBytes, 0, tempKey, 0, minOf(keyBytes.size, tempKey.size))
        return tempKey
    }

    @Throws(UnsupportedEncodingException::class)
    fun getIv() : ByteArray {
        // 128 bit
        var tempKey: ByteArray = ByteArray(16)
        // truncate after 16 bytes
        val keyBytes: ByteArray = AES_IV.toByteArray(charset("UTF-8"))
        // The same rule applies with 16 bytes, so a 20-byte value keeps 16 and a 5-byte value is
        // followed by 11 zeros.
        System.arraycopy(keyBytes, 0, tempKey, 0, minOf(keyBytes.size, tempKey.size))
        return tempKey
    }

    @Throws(
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class,
        InvalidKeyException::class,
        InvalidAlgorithmParameterException::class,
        IllegalBlockSizeException::class,
        BadPaddingException::class
    )
    fun encryptBytes(plainTextBytes: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray {

        // Both names are reread from resources on every call and overwrite the shared fields,
        // which only these two methods read.
        TRANSFORMATION = appContext?.resources?.getString(R.string.aeecbb)
        KEY_ALGORITHM = appContext?.resources?.getString(R.string.aee)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        val keyspec = SecretKeySpec(key, KEY_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, IvParameterSpec(iv))
        return cipher.doFinal(plainTextBytes)
    }

    @Throws(Exception::class)
    fun decryptBytes(cipherTextBytes: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray {

        TRANSFORMATION = appContext?.resources?.getString(R.string.aeecbb)
        KEY_ALGORITHM = appContext?.resources?.getString(R.string.aee)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        val keyspec = SecretKeySpec(key, KEY_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, keyspec, IvParameterSpec(iv))
        return cipher.doFinal(cipherTextBytes)
    }

    /**
     * @param plainText To encrypt. Must be UTF-8 encoded.
     * @return base64 encoded encrypted text, UTF-8 encoded
     * @throws Exception when encryption fails; the plain text is never returned in its place
     */

    fun encryptString(plainText: String): String {
        // The catch rethrows unchanged, so any cipher failure reaches the caller; in
        // AuthInterceptor it propagates out of intercept.
        try {
            val plainTextbytes = plainText.toByteArray(charset("utf-8"))
            val buf = encryptBytes(plainTextbytes, getKey(), getIv())
            // Base64.DEFAULT inserts a line break every 76 characters and ends with a newline,
            // which is why callers trim the result.
            val base64 = Base64.encodeToString(buf, Base64.DEFAULT)
            return base64
        }catch(e: Exception) {
            throw e
        }
    }

    /**
     * @param cipherText base64 encoded, UTF-8 encoded.
     * @return UTF-8 encoded plain text
     */
    fun decryptString(cipherText: String): String {
        // Unlike encryptString, a failure is logged and the input is returned unchanged, so a
        // value that was never encrypted comes back as itself and callers cannot tell from the
        // result whether decryption worked.
        return try {
            val cypherTextbytes: ByteArray =
                Base64.decode(cipherText, Base64.DEFAULT)
            val buf = decryptBytes(cypherTextbytes, getKey(), getIv())
            String(buf, Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.error(e,"decryptString Exception")
            cipherText
        }
    }
}
