/*
 * Robolectric tests drive MainActivity only through its views: type fills the inputs by position,
 * click presses a view, and shown reads a view's text back for assertEquals against the formatted
 * results.
 */
package com.renvelia.payitoff

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new test instance per test method, so each test starts from a freshly set-up
     * activity with empty fields.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * The order matters because type fills fields by index, and any field past the last value
     * keeps the text from an earlier type call.
     */
    private val inputs = listOf(R.id.etLoanAmount, R.id.etInterestRate, R.id.etYears,
        R.id.etMonths, R.id.etRefinanceRate, R.id.etExtraMonthlyPayment)
    private val results = listOf(R.id.tvMonthlyResult, R.id.tvTotalInterest,
        R.id.tvNewMonthlyResult, R.id.tvInterestSavedResult, R.id.tvPaidEarlierResult)

    /** Types the values into the six inputs in order (an empty value leaves the field empty). */
    private fun type(vararg values: String) = values.forEachIndexed { i, value -> view(inputs[i]).text = value }
    /**
     * Buttons and EditTexts are read as TextView, which both extend, and requireViewById throws if
     * the id is absent.
     */
    private fun view(id: Int) = activity.requireViewById<TextView>(id)
    private fun click(id: Int) = view(id).performClick()
    private fun shown(id: Int) = view(id).text.toString()

    @Test
    fun startsOnTheLoanFormWithClearAllInTheActionBar() {
        assertEquals("", activity.supportActionBar!!.title)
        val bar = activity.requireViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        assertEquals("Clear All", bar.menu.findItem(R.id.menuClearAll).title.toString())
        assertEquals("Calculate", shown(R.id.btnCalculate))
    }

    @Test
    fun calculateGivesMonthlyPaymentAndTotalInterest() {
        type("100000", "6", "30")
        click(R.id.btnCalculate)
        // With r = 0.005 and n = 360, the unrounded payment times 360, less the 100000 principal,
        // gives the interest shown.
        assertEquals("$599.55", shown(R.id.tvMonthlyResult))
        assertEquals("$115,838.19", shown(R.id.tvTotalInterest))
    }

    @Test
    fun calculateAddsMonthsToYearsAndTakesAnEmptyOrNonNumericFieldAsZero() {
        // The term is 4 years plus 6 months, which is 54 monthly payments.
        type("20000", "5", "4", "6")
        click(R.id.btnCalculate)
        assertEquals("$414.37", shown(R.id.tvMonthlyResult))
        // The rate is left empty, so it counts as zero, and the payment is simply 12000 / 12
        // months = 1000.
        type("12000", "", "1", "")
        click(R.id.btnCalculate)
        assertEquals("$1,000.00", shown(R.id.tvMonthlyResult))
        // Only three values are typed, so the months field keeps its empty text from the previous
        // call.
        type("12000", ".", "1")
        click(R.id.btnCalculate)
        assertEquals("$1,000.00", shown(R.id.tvMonthlyResult))
    }

    @Test
    fun reCalculateWithExtraPaymentPaysEarlier() {
        type("100000", "6", "30", "", "", "100")
        click(R.id.btnReCalculate)
        // drop(2) skips the first two results, and 599.55 + 100 extra gives 699.55.
        assertEquals(listOf("$699.55", "$39,900.69", "108"), results.drop(2).map(::shown))
        type("100000", "6", "30", "", ".", "100")
        click(R.id.btnReCalculate)
        assertEquals("$699.55", shown(R.id.tvNewMonthlyResult))
    }

    @Test
    fun reCalculateRefinancesAndTreatsSmallDifferencesAsNone() {
        type("100000", "6", "30", "", "4")
        click(R.id.btnReCalculate)
        // Refinancing at 4% keeps the same 360-month term, so no months are saved.
        assertEquals(listOf("$477.42", "$43,968.68", "0"), results.drop(2).map(::shown))
        type("100000", "6", "30", "", "6")
        click(R.id.btnReCalculate)
        // Refinancing at the same 6% leaves nothing saved, and drop(3) skips the new monthly
        // payment.
        assertEquals(listOf("$0.00", "0"), results.drop(3).map(::shown))
    }

    @Test
    fun reCalculateKeepsMonthsEarlierWhenNoPayoffLengthExists() {
        type("100000", "6", "30", "", "", "100")
        click(R.id.btnReCalculate)
        // A payment of 599.55 − 200 = 399.55 is below the 500 monthly interest, so the loan never
        // ends and the 108 from the previous run stays on screen.
        type("100000", "6", "30", "", "", "-200")
        click(R.id.btnReCalculate)
        assertEquals("108", shown(R.id.tvPaidEarlierResult))
    }

    @Test
    fun formulaDialogOpensAndCloses() {
        click(R.id.tvShow)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.requireViewById<View>(R.id.ivClose).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun webLinksOpenTheirPages() {
        for ((id, url) in listOf(R.id.tvMadeByWeb to "https://maker.example",
            R.id.tvLearnWeb to "https://learn.example")) {
            click(id)
            // nextStartedActivity removes and returns the oldest recorded intent, so each
            // iteration checks the intent its own click started.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
    }

    @Test
    fun clearAllEmptiesEveryInputAndResult() {
        type("100000", "6", "30", "6", "4", "100")
        click(R.id.btnCalculate)
        click(R.id.btnReCalculate)
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuClearAll))
        // The expected list has 6 inputs plus 5 results, which makes 11 empty strings.
        assertEquals(List(11) { "" }, (inputs + results).map(::shown))
    }
}
