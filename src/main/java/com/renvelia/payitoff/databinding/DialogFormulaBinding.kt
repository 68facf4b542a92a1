package com.renvelia.payitoff.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.renvelia.payitoff.R

/** View binding of res/layout/dialog_formula.xml, written by hand as no binding generator runs here. */
class DialogFormulaBinding private constructor(val root: View) {
    val ivClose = root.findViewById<ImageView>(R.id.ivClose)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            DialogFormulaBinding(inflater.inflate(R.layout.dialog_formula, null, false))
    }
}
