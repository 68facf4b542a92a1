/*
 * Inflates the main loan layout without a parent and looks up its six EditText inputs and five
 * TextView results by id once, inside the private constructor, so the only way to get a binding is
 * through inflate.
 */
package com.renvelia.payitoff.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renvelia.payitoff.R

/** View binding of res/layout/activity_main.xml, written by hand as no binding generator runs here. */
class ActivityMainBinding private constructor(val root: View) {
    /**
     * Each !! makes construction throw a NullPointerException if the id is not found under root,
     * so a missing view fails at inflate time rather than at first use.
     */
    val etLoanAmount = root.findViewById<EditText>(R.id.etLoanAmount)!!
    val etInterestRate = root.findViewById<EditText>(R.id.etInterestRate)!!
    val etYears = root.findViewById<EditText>(R.id.etYears)!!
    val etMonths = root.findViewById<EditText>(R.id.etMonths)!!
    val etRefinanceRate = root.findViewById<EditText>(R.id.etRefinanceRate)!!
    val etExtraMonthlyPayment = root.findViewById<EditText>(R.id.etExtraMonthlyPayment)!!
    val tvMonthlyResult = root.findViewById<TextView>(R.id.tvMonthlyResult)!!
    val tvTotalInterest = root.findViewById<TextView>(R.id.tvTotalInterest)!!
    val tvNewMonthlyResult = root.findViewById<TextView>(R.id.tvNewMonthlyResult)!!
    val tvInterestSavedResult = root.findViewById<TextView>(R.id.tvInterestSavedResult)!!
    val tvPaidEarlierResult = root.findViewById<TextView>(R.id.tvPaidEarlierResult)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
