/*
 * A text view that centers its content and draws it with a typeface created from the
 * FontAwesome.otf asset as soon as it is constructed.
 */
package com.drasario.kotlin.helpers.fontawesome

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

class FontAwesomeIcon(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    init {
        setupFont()
    }

    private fun setupFont() {
        gravity = Gravity.CENTER
        var anAssets = context.assets
        typeface = Typeface.createFromAsset(anAssets, "FontAwesome.otf")
    }
}
