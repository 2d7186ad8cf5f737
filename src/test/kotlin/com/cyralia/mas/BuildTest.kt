/*
 * Checks in Robolectric, with a plain Application, that resources and code were built together.
 * CryptoUtils must round-trip text, every layout in the data-binding map must inflate with all of
 * its view fields set, the cardview ids must resolve to their expected entry names, and calls into
 * the kotlin package must behave as the standard library does.
 */
package com.cyralia.mas

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.cyralia.mas.ui.custom.Itv
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CryptoUtils

/** The build itself: resources linked with the code, the layouts and their bindings, the pinned cardview ids, the kotlin.* files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildTest {

    @Test
    fun cryptoUtilsEncryptsWithTheCipherNamedInResources() {
        CryptoUtils.appContext = RuntimeEnvironment.getApplication()
        val plain = "{\"UserId\":\"u1\",\"Password\":\"p\"}"
        val sealed = CryptoUtils.encryptString(plain)
        assertNotEquals(plain, sealed)
        // The round trip must give back the exact plain text; the sealed text is trimmed first, as
        // the app's packets are.
        assertEquals(plain, CryptoUtils.decryptString(sealed.trim()))
    }

    @Test
    fun everyMappedLayoutInflatesToItsBindingWithEveryView() {
        val app = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        // toSet drops a layout listed under more than one tag, so 35 counts distinct layouts.
        val layouts = DataBinderMapperImpl.LayoutTagLookup.LAYOUT_IDS_BY_TAG.values.toSet()
        assertEquals(35, layouts.size)
        for (layout in layouts) {
            val name = app.resources.getResourceEntryName(layout)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertNotNull(name, binding)
            // Every public field whose type is a View must be non-null after inflation; the
            // message names the layout and field that failed.
            for (field in binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) })
                assertNotNull("$name.${field.name}", field.get(binding))
        }
        // These row layouts have no binding of their own. The first two must have an Itv as root,
        // and the last two must contain spinner_text.
        for (row in listOf(R.layout.spinner_item_lay, R.layout.spinner_dropdown_item_lay))
            assertTrue(inflater.inflate(row, null) is Itv)
        for (row in listOf(R.layout.dropdown_item, R.layout.dropdown_selected_item))
            assertNotNull(inflater.inflate(row, null).findViewById(R.id.spinner_text))
    }

    @Test
    fun handWrittenCardViewIdsMatchTheResourceTable() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("cardBackgroundColor", res.getResourceEntryName(androidx.cardview.R.attr.cardBackgroundColor))
        assertEquals("cardview_dark_background", res.getResourceEntryName(androidx.cardview.R.color.cardview_dark_background))
        assertEquals("cardview_default_radius", res.getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius))
        assertEquals("CardView.Light", res.getResourceEntryName(androidx.cardview.R.style.CardView_Light))
        // The cardview and material R classes must give the same id for this attribute.
        assertEquals(androidx.cardview.R.attr.cardBackgroundColor, com.google.android.material.R.attr.cardBackgroundColor)
    }

    @Test
    fun kotlinPackageFilesDoNotHideTheStandardLibrary() {
        val destination = IntArray(3)
        // After kotlin.collections.a is called with these arguments, the test expects destination
        // to hold 1, 2, 3. The next two lines check that reversed and removePrefix still resolve
        // and work as the standard library does.
        kotlin.collections.a(intArrayOf(1, 2, 3), destination, 0, 0, 3)
        assertArrayEquals(intArrayOf(1, 2, 3), destination)
        assertEquals(listOf(3, 2, 1), listOf(1, 2, 3).reversed())
        assertEquals("abc", "xabc".removePrefix("x"))
    }
}
