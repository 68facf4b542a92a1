package com.renvelia.payitoff

import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, the Android host used here in place of a device: types the
 * -D values named by field id into their fields, taps Calculate and Re-calculate, prints each
 * result. The test command leaves it out; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        listOf(R.id.etLoanAmount, R.id.etInterestRate, R.id.etYears, R.id.etMonths,
            R.id.etRefinanceRate, R.id.etExtraMonthlyPayment).forEach { id ->
            System.getProperty(activity.resources.getResourceEntryName(id))
                ?.let { activity.requireViewById<TextView>(id).setText(it) }
        }
        activity.requireViewById<TextView>(R.id.btnCalculate).performClick()
        activity.requireViewById<TextView>(R.id.btnReCalculate).performClick()
        listOf(R.id.tvMonthlyResult, R.id.tvTotalInterest, R.id.tvNewMonthlyResult,
            R.id.tvInterestSavedResult, R.id.tvPaidEarlierResult).forEach { id ->
            println(activity.resources.getResourceEntryName(id) + ": " +
                activity.requireViewById<TextView>(id).text)
        }
    }
}
