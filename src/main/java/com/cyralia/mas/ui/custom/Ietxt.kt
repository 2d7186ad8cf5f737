/*
 * Edit text that, at construction, loads a regular-weight font file from the app assets and sets
 * it as the typeface. In layout-editor preview it skips the asset read.
 */
package com.cyralia.mas.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

public class Ietxt(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs) {

    private val customTypeface: Typeface

    init {
        val fontPath = "Mulish-Regular.ttf"
        // `Typeface.createFromAsset` throws when the file is missing, so a missing font makes
        // inflation fail.
        customTypeface = if (!isInEditMode) {
            Typeface.createFromAsset(getContext().assets, fontPath)
        } else {
            Typeface.DEFAULT
        }
        if (!isInEditMode) {
            typeface = customTypeface
        }
    }
}
