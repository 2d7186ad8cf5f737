package unnamed

import android.content.SharedPreferences

class PrefsStore(val p: SharedPreferences?) {
    /**
     * Evaluated at construction, so a null preferences object throws here.
     */
    val e = p?.edit()!!

    fun getCurrLogin(): String {
        // A missing key reads as an empty string before decryption.
        return CryptoUtils.decryptString(p!!.getString("curr_login", "")!!)
    }

    fun setUserId(userid: String) {
        e.putString("userid", CryptoUtils.encryptString(userid)).commit()
    }

    fun setTempMpin(mpin: String) {
        e.putString("temp", CryptoUtils.encryptString(mpin)).commit()
    }

    /**
     * Stored as plain "true"/"false" text, unlike the encrypted fields.
     */
    fun setMpinSet(bool: Boolean) {
        e.putString("is_mpin_set", bool.toString()).commit()
    }

    fun getCompanyName(): String {
        return CryptoUtils.decryptString(p!!.getString("company_name", "")!!)
    }

    fun getUsername(): String {
        return CryptoUtils.decryptString(p!!.getString("username", "")!!)
    }

    fun getUserId(): String {
        return CryptoUtils.decryptString(p!!.getString("userid", "")!!)
    }

    fun isFingerprintLoginActive(): Boolean {
        // Read back unencrypted; anything but "true" (any case) gives false.
        return p!!.getString("is_fingerprint_login_activate", "false")!!.toBoolean()
    }

    fun setLastLogin(lastLogin: String) {
        e.putString("last_login", CryptoUtils.encryptString(lastLogin)).commit()
    }

    fun setCurrLogin(currLogin: String) {
        e.putString("curr_login", CryptoUtils.encryptString(currLogin)).commit()
    }

    companion object {
        var instance: PrefsStore? = null
    }
}
