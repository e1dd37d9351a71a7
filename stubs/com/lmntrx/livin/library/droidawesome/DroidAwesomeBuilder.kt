// Stand-in for DroidAwesome's text builder: hands the text to the served Iconify, which turns {fa-...} icon keys into icons.
package com.lmntrx.livin.library.droidawesome

import android.content.Context
import com.joanzapata.iconify.Iconify

class DroidAwesomeBuilder(private val context: Context) {

    private var text = ""

    fun setText(text: String): DroidAwesomeBuilder {
        this.text = text
        return this
    }

    fun build(): CharSequence = Iconify.compute(context, text)
}
