/*
 * Text view that, at construction, loads a bold font file from the app assets and applies it. In
 * layout-editor preview it keeps the default typeface.
 */
package com.cyralia.mas.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Has only the two-argument constructor with a non-null attribute set, so it is created by XML
 * inflation.
 */
public class Itvbold(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    private val customTypeface: Typeface

    init {
        val fontPath = "Mulish-Bold.ttf"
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
