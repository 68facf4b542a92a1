package com.renvelia.payitoff

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun view(id: Int) = activity.requireViewById<TextView>(id)
    private fun shown(id: Int) = view(id).text.toString()

    @Test
    fun startsOnTheLoanFormWithClearAllInTheActionBar() {
        assertEquals("", activity.supportActionBar!!.title)
        val bar = activity.requireViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        assertEquals("Clear All", bar.menu.findItem(R.id.menuClearAll).title.toString())
        assertEquals("Calculate", shown(R.id.btnCalculate))
    }
}
