/*
 * Tests the recharge and plan screens as they are reached from the dashboard. fromDashboard stores
 * an account, taps the given dashboard button, checks that the started intent names the expected
 * class and builds that activity from it. The recharge tests read the UPI intent that pay starts,
 * or its absence, from Robolectric's record of started activities. The plan test checks that the
 * four monthly prices appear on screen.
 */
package com.ralsafen.customer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RechargePlanTest {

    /** Opens the screen that the dashboard's [button] starts. */
    private fun <T : Activity> fromDashboard(button: Int, screen: Class<T>): T {
        // The mobile number stored here is what the UPI note must contain later.
        store("mobile" to "9000000001", "pppoe_password" to "asha@123")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(button).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun quickAmountThenPayHandsUpiPaymentToThePhone() {
        val recharge = fromDashboard(R.id.btnRecharge, RechargeActivity::class.java)

        // The quick amount fills the field before pay reads it, so 699 reaches the am parameter.
        recharge.findViewById<View>(R.id.amount699).performClick()
        assertEquals("699", recharge.findViewById<EditText>(R.id.etAmount).text.toString())
        recharge.findViewById<View>(R.id.btnPay).performClick()

        // Robolectric records the intent without resolving it, so no UPI app is needed and no
        // ActivityNotFoundException is thrown.
        val pay = shadowOf(recharge).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertEquals("upi", pay.data!!.scheme)
        assertEquals("699", pay.data!!.getQueryParameter("am"))
        assertEquals("INR", pay.data!!.getQueryParameter("cu"))
        // The note must carry the stored mobile number.
        assertTrue(pay.data!!.getQueryParameter("tn")!!.contains("9000000001"))
    }

    @Test
    fun payRefusesEmptyOrZeroAmount() {
        // The screen is built directly, without the dashboard, because pay refuses these amounts
        // before it reads the store.
        val recharge = Robolectric.buildActivity(RechargeActivity::class.java).setup().get()

        // Empty text and zero both map to at most 0.0 in pay. nextStartedActivity is therefore
        // null each time, since nothing was started.
        for (amount in listOf("", "0")) {
            recharge.findViewById<EditText>(R.id.etAmount).setText(amount)
            recharge.findViewById<View>(R.id.btnPay).performClick()
            assertEquals("Enter a valid amount", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(recharge).nextStartedActivity)
        }
    }

    @Test
    fun plansShowsTheFourPlans() {
        val plans = fromDashboard(R.id.btnPlans, PlanActivity::class.java)

        val shown = texts(plans.window.decorView)
        for (amount in listOf("₹299", "₹499", "₹699", "₹999")) {
            // shown.toString() serves as the failure message and lists every text found.
            assertTrue(shown.toString(), "$amount / month" in shown)
        }
    }
}
