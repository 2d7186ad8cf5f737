/*
 * Wraps SharedPreferences, storing most values encrypted through CryptoUtils and decrypting them
 * on read; the mpin-set and fingerprint flags stay plain "true"/"false" text.
 */
package unnamed

import android.content.SharedPreferences

class PrefsStore(val prefs: SharedPreferences?) {
    /**
     * The editor is made once at construction, so a null prefs throws here; every setter commits
     * synchronously through this one editor.
     */
    val editor = prefs?.edit()!!

    fun getCurrLogin(): String {
        // A missing key reads as the empty string, which is still passed to decryptString.
        return CryptoUtils.decryptString(prefs!!.getString("curr_login", "")!!)
    }

    fun setUserId(userid: String) {
        editor.putString("userid", CryptoUtils.encryptString(userid)).commit()
    }

    fun setTempMpin(mpin: String) {
        editor.putString("temp", CryptoUtils.encryptString(mpin)).commit()
    }

    fun setMpinSet(bool: Boolean) {
        editor.putString("is_mpin_set", bool.toString()).commit()
    }

    fun getCompanyName(): String {
        return CryptoUtils.decryptString(prefs!!.getString("company_name", "")!!)
    }

    fun getUsername(): String {
        return CryptoUtils.decryptString(prefs!!.getString("username", "")!!)
    }

    fun getUserId(): String {
        return CryptoUtils.decryptString(prefs!!.getString("userid", "")!!)
    }

    fun isFingerprintLoginActive(): Boolean {
        // Any stored text other than "true", ignoring case, reads as false.
        return prefs!!.getString("is_fingerprint_login_activate", "false")!!.toBoolean()
    }

    fun setLastLogin(lastLogin: String) {
        editor.putString("last_login", CryptoUtils.encryptString(lastLogin)).commit()
    }

    fun setCurrLogin(currLogin: String) {
        editor.putString("curr_login", CryptoUtils.encryptString(currLogin)).commit()
    }

    companion object {
        var instance: PrefsStore? = null
    }
}
