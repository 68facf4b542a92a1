/*
 * Loan calculator screen. It reads the loan amount, annual percentage rate, years and months from
 * text fields and shows a fixed monthly payment and the total interest. The refinance path
 * recomputes the payment at a new rate, adds an extra monthly amount, and solves for the number of
 * payments left. From that it shows the interest saved and how many months earlier the loan ends.
 * onclick branches on the clicked view's id. The binding is set in onCreate, and every other
 * method reads it.
 */
package com.renvelia.payitoff

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.renvelia.payitoff.databinding.ActivityMainBinding
import com.renvelia.payitoff.databinding.DialogFormulaBinding
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so onclick and the menu callbacks rely on onCreate having run first.
     */
    private lateinit var binding : ActivityMainBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = ""
    }

    /**
     * Ids not matched by any branch are ignored.
     */
    fun onclick(view: View) {
        when(view.id){
            R.id.btnCalculate->{
                var originalLoan = 0.0
                var interestRate = 0.0
                var years = 0.0
                var months = 0.0

                // Empty or unparseable text leaves the value at 0.0 rather than failing.
                if (!TextUtils.isEmpty(binding.etLoanAmount.text)){
                    originalLoan = binding.etLoanAmount.text.toString().toDoubleOrNull() ?: 0.0
                }

                if (!TextUtils.isEmpty(binding.etInterestRate.text)){
                    interestRate = binding.etInterestRate.text.toString().toDoubleOrNull() ?: 0.0
                }

                if (!TextUtils.isEmpty(binding.etYears.text)){
                    years = binding.etYears.text.toString().toDoubleOrNull() ?: 0.0
                }

                // Months are turned into fractional years, e.g. 6 becomes 0.5, so 2 years and 6
                // months gives totalYears 2.5.
                binding.etMonths.text.toString().toDoubleOrNull()?.let {
                    months = it/12
                }

                val totalYears = years + months
                // With no term the formula's denominator (1+r/12)^0 - 1 is zero, so nothing is
                // computed or shown.
                if (totalYears == 0.0) return
                var monthlyPayment = calculateMonthlyPayment(originalLoan,interestRate,totalYears)
                val totalInterest = calculateTotalInterest(monthlyPayment,originalLoan,totalYears)

                binding.tvMonthlyResult.text = monthlyPayment.toCurrency()
                binding.tvTotalInterest.text = totalInterest.toCurrency()



            }

            R.id.btnReCalculate->{
                var originalLoan = 0.0
                var interestRate = 0.0
                var months = 0.0
                var years = 0.0


                if (!TextUtils.isEmpty(binding.etLoanAmount.text)){
                    originalLoan = binding.etLoanAmount.text.toString().toDoubleOrNull() ?: 0.0
                }

                if (!TextUtils.isEmpty(binding.etInterestRate.text)){
                    interestRate = binding.etInterestRate.text.toString().toDoubleOrNull() ?: 0.0
                }

                if (!TextUtils.isEmpty(binding.etYears.text)){
                    years = binding.etYears.text.toString().toDoubleOrNull() ?: 0.0
                }

                binding.etMonths.text.toString().toDoubleOrNull()?.let {
                    months = it/12
                }
                // From here on, years holds the whole term, including the months.
                years = years + months
                if (years == 0.0) return

                val monthlyPayment = calculateMonthlyPayment(originalLoan, interestRate,years)

                var refinancedInterestRate = 0.0
                    if (!TextUtils.isEmpty(binding.etRefinanceRate.text)){
                      refinancedInterestRate = binding.etRefinanceRate.text.
                           toString().toDoubleOrNull() ?: 0.0}

                var additionalPayment = 0.0
                    if (!TextUtils.isEmpty(binding.etExtraMonthlyPayment.text)){
                     additionalPayment = binding.etExtraMonthlyPayment.text.
                        toString().toDoubleOrNull() ?: 0.0
                    }


                // The original payment and the refinanced figures all use the same original
                // principal and term.
                reCalculate(monthlyPayment,additionalPayment,originalLoan,interestRate,refinancedInterestRate,years)



            }

            // The close icon's listener dismisses only this dialog instance.
            R.id.tvShow->{
                var dialogBinding = DialogFormulaBinding.inflate(layoutInflater)
                var dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(dialogBinding.root)

                // Widens the dialog to the full screen width while its height follows the content.
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                dialog.show()
                dialogBinding.ivClose.setOnClickListener {

                dialog.dismiss()            }
            }

            R.id.tvMadeByWeb->{
                val uri = Uri.parse("https://maker.example")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
            }

            R.id.tvLearnWeb->{
                val uri = Uri.parse("https://learn.example")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
            }


        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // The menu title is coloured through an HTML font tag instead of a style.
        menu.findItem(R.id.menuClearAll).title =
            HtmlCompat.fromHtml("<font color='#2083e1'>Clear All</font>",
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            // Resets every input and every result field, then returns true to mark the item as
            // handled.
            R.id.menuClearAll->{
                binding.etLoanAmount.text?.clear()
                binding.etInterestRate.text?.clear()
                binding.etYears.text?.clear()
                binding.etMonths.text?.clear()
                binding.tvMonthlyResult.text = ""
                binding.tvTotalInterest.text = ""
                binding.etRefinanceRate.text?.clear()
                binding.etExtraMonthlyPayment.text?.clear()
                binding.tvNewMonthlyResult.text = ""
                binding.tvInterestSavedResult.text = ""
                binding.tvPaidEarlierResult.text = ""
                true
            }

            else ->
                super.onOptionsItemSelected(item)
        }

    }

    /**
     * Uses the default locale's currency and keeps at most two decimal places.
     */
    private fun Double.toCurrency(): String {
        var currencyFormat = NumberFormat.getCurrencyInstance()
        currencyFormat.maximumFractionDigits = 2
        currencyFormat.currency = Currency.getInstance(Locale.getDefault())
        return currencyFormat.format(this)
    }

    /**
     * Amortization formula P*(r/12)*(1+r/12)^n / ((1+r/12)^n - 1) with n = 12*years. Rate is in
     * percent, e.g. 100000 at 6 for 30 years gives r/12 = 0.005 and n = 360, so (1.005)^360 ≈
     * 6.0226 and the payment ≈ 599.55. A zero rate would make it 0/0, so a tiny rate is used
     * instead, which gives about P/n.
     */
    private fun calculateMonthlyPayment (
        originalLoan:Double,interestRate:Double,years:Double): Double {
        val conversionRate = if (interestRate == 0.0) 0.00000000001 else (interestRate)/100
        return (originalLoan)*(conversionRate)/(12)*
                ((1+(conversionRate)/(12)).pow(12*(years)))/
                (((1+(conversionRate)/(12)).pow(12*(years)))-1)
    }

    /**
     * Everything paid over the full term minus the principal, e.g. 599.55*360 - 100000 ≈ 115838.
     */
    private fun calculateTotalInterest(monthlyPayment:Double, originalLoan:Double,
                               years: Double): Double {
        return (monthlyPayment*years*12-originalLoan)
    }

    private fun reCalculate(
        monthlyPayment:Double,
        additionalPayment : Double,
        originalLoan:Double,
        interestRate:Double,
        refinancedInterestRate : Double,
        years: Double){

        val initialTotalInterest =
            calculateTotalInterest(monthlyPayment,originalLoan,years)
        // A non-zero refinance rate replaces the original rate
        val conversionRate =
            if (refinancedInterestRate != 0.0) refinancedInterestRate/100
            else if (interestRate == 0.0) 0.00000001
            else interestRate/100

        var interestSaved = 0.0

        // The chosen fraction is turned back into percent, because calculateMonthlyPayment divides
        // by 100 again.
        val refinancedMonthlyPayment = calculateMonthlyPayment(
            originalLoan, conversionRate*100, years)

        val refinancedTotalInterest = calculateTotalInterest(
            refinancedMonthlyPayment,
            originalLoan,
            years)

        // The extra payment is added on top of the refinanced payment, not the original one.
        val newMonthlyPayment = refinancedMonthlyPayment+additionalPayment

        // Inverts the amortization formula to get the number of payments n = [ln(M/P) - ln(M/P -
        // r/12)] / ln(1+r/12). Example: P 100000, 6%, M 699.55 gives M/P 0.0069955, minus 0.005
        // leaves 0.0019955. The logs differ by 1.2545, which divided by 0.0049875 gives n ≈ 251.5.
        // If M/P does not exceed r/12, the log has no real value.
        val newTotalPayments = (ln(newMonthlyPayment/originalLoan) -
                ln(newMonthlyPayment/originalLoan-conversionRate/12)) /
                ln (1+conversionRate/12)

        // Interest over the shortened schedule, using a fractional number of payments.
        val newTotalInterestPaid = newMonthlyPayment*newTotalPayments-originalLoan

        // Differences under half a unit are treated as zero. Then with no new rate and no extra
        // payment, rounding noise shows as zero savings.
        if (initialTotalInterest - newTotalInterestPaid < 0.5
            && initialTotalInterest-newTotalInterestPaid > -0.5)
            interestSaved = 0.0
        else interestSaved = initialTotalInterest-newTotalInterestPaid

        // Same half-unit rule, in months. In the example above, 360 - 251.5 ≈ 108.5 months
        // earlier.
        val monthsPaidEarlier =
            if ((years*12 - newTotalPayments) < 0.5 && (years*12 - newTotalPayments >-0.5))
                0.0
            else (years*12 - newTotalPayments)

        binding.tvNewMonthlyResult.text = newMonthlyPayment.toCurrency()
        binding.tvInterestSavedResult.text = interestSaved.toCurrency()
        // A NaN result, when the payment cannot cover the monthly interest, leaves the previous
        // text in this field unchanged.
        if (!monthsPaidEarlier.isNaN()) {
            binding.tvPaidEarlierResult.text = monthsPaidEarlier.roundToInt().toString()
        }






    }


}
