package com.cyralia.mas

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CryptoUtils

/** The build itself: resources linked with the code, the pinned cardview ids, the kotlin.* files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {

    @Test
    fun cryptoUtilsEncryptsWithTheCipherNamedInResources() {
        CryptoUtils.appContext = RuntimeEnvironment.getApplication()
        val plain = "{\"UserId\":\"u1\",\"Password\":\"p\"}"
        val sealed = CryptoUtils.encryptString(plain)
        assertNotEquals(plain, sealed)
        assertEquals(plain, CryptoUtils.decryptString(sealed.trim()))
    }

    @Test
    fun handWrittenCardViewIdsMatchTheResourceTable() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("cardBackgroundColor", res.getResourceEntryName(androidx.cardview.R.attr.cardBackgroundColor))
        assertEquals("cardview_dark_background", res.getResourceEntryName(androidx.cardview.R.color.cardview_dark_background))
        assertEquals("cardview_default_radius", res.getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius))
        assertEquals("CardView.Light", res.getResourceEntryName(androidx.cardview.R.style.CardView_Light))
        assertEquals(androidx.cardview.R.attr.cardBackgroundColor, com.google.android.material.R.attr.cardBackgroundColor)
    }

    @Test
    fun kotlinPackageFilesDoNotHideTheStandardLibrary() {
        val destination = IntArray(3)
        kotlin.collections.a(intArrayOf(1, 2, 3), destination, 0, 0, 3)
        assertArrayEquals(intArrayOf(1, 2, 3), destination)
        assertEquals(listOf(3, 2, 1), listOf(1, 2, 3).reversed())
        assertEquals("abc", "xabc".removePrefix("x"))
    }
}
