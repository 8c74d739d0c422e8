/*
 * Tests DashboardActivity under Robolectric against the account held in preferences and the local
 * test server. Each test starts TestServer, writes the store through the shared store helper,
 * builds the dashboard and reads its views back. Dates are computed relative to today, so the
 * days-left text is checked at fixed offsets. Refresh is driven through the SwipeRefreshLayout
 * listener. Results are read from toasts, from the store and from the next started activity.
 */
package com.ralsafen.customer

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    /**
     * These are the expected colours of the days-left label, compared as packed ints against
     * currentTextColor.
     */
    private val green = Color.rgb(34, 197, 94)
    private val amber = Color.rgb(245, 158, 11)
    private val red = Color.rgb(239, 68, 68)

    @Before
    fun server() {
        TestServer.start()
    }

    /**
     * setup runs the activity through create, start, resume and visible, so the dashboard has read
     * the store and laid out its views.
     */
    private fun dashboard(): DashboardActivity =
        Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

    /**
     * Formats today plus the given number of days as yyyy-MM-dd, the format the expiry uses;
     * inDays(-1) gives yesterday.
     */
    private fun inDays(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }

    /**
     * Refreshes as a pull does: Robolectric draws no frames, so the end of the pull's animation,
     * which calls the dashboard's listener, is played by hand.
     */
    private fun pullToRefresh(activity: DashboardActivity) {
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // mListener is SwipeRefreshLayout's private field holding the listener the dashboard sets.
        // It is read by reflection because the class offers no getter.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        listener.isAccessible = true
        // Setting this first puts the dashboard in the same state as after a real pull gesture.
        swipe.isRefreshing = true
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait ends once isRefreshing turns false, which the test expects the dashboard to do
        // when it has handled the reply.
        waitFor { !swipe.isRefreshing }
    }

    @Test
    fun showsStoredAccountWithDaysLeftAndMaskedPassword() {
        store(
            "name" to "Asha Verma", "mobile" to "9000000001", "plan" to "Fiber 100 Mbps",
            "plan_amount" to "499", "expiry" to inDays(45), "pppoe_username" to "asha.verma",
            "pppoe_password" to "asha@123", "email" to "asha@example.com", "address" to "12 Lake Road"
        )
        val activity = dashboard()

        assertEquals("Asha Verma", text(activity, R.id.tvName))
        assertEquals("Mobile: 9000000001", text(activity, R.id.tvMobile))
        assertEquals("Fiber 100 Mbps", text(activity, R.id.tvPlan))
        assertEquals("₹ 499", text(activity, R.id.tvPlanAmount))
        assertEquals("Expiry: ${inDays(45)}", text(activity, R.id.tvExpiry))
        // An expiry 45 days ahead gives 45 days remaining in green, since any count above 30 is
        // green.
        assertEquals("45 days remaining", text(activity, R.id.tvDaysRemaining))
        assertEquals(green, activity.findViewById<TextView>(R.id.tvDaysRemaining).currentTextColor)
        assertEquals("Username: asha.verma", text(activity, R.id.tvUsername))
        // The password is masked here, and the next line checks that the plain password appears in
        // no view's text anywhere.
        assertEquals("Password: ••••••••", text(activity, R.id.tvPassword))
        assertFalse(texts(activity.window.decorView).any { "asha@123" in it })
    }

    @Test
    fun daysLeftBranches() {
        // The cases sit on each boundary: 31 is green but 30 is amber, 8 is amber but 7 is red
        // with Only, 1 is still counted in days, and 0 and -1 each have their own text.
        val cases = listOf(
            Triple(inDays(31), "31 days remaining", green),
            Triple(inDays(30), "30 days remaining", amber),
            Triple(inDays(8), "8 days remaining", amber),
            Triple(inDays(7), "Only 7 days remaining", red),
            Triple(inDays(1), "Only 1 days remaining", red),
            Triple(inDays(0), "Expires today", red),
            Triple(inDays(-1), "Plan expired", red)
        )
        for ((expiry, message, colour) in cases) {
            store("expiry" to expiry)
            val days = dashboard().findViewById<TextView>(R.id.tvDaysRemaining)
            // The expiry string is used as the assertion message, so a failure names the case that
            // broke.
            assertEquals(expiry, message, days.text.toString())
            assertEquals(expiry, colour, days.currentTextColor)
        }
        // An impossible date and a different format must both give the unavailable text, so month
        // 13 is expected to be rejected rather than rolled over.
        for (expiry in listOf("2027-13-40", "31/12/2027")) {
            store("expiry" to expiry)
            assertEquals("Expiry date unavailable", text(dashboard(), R.id.tvDaysRemaining))
        }
    }

    @Test
    fun pullToRefreshStoresTheServersAccount() {
        // Only the mobile number and password are needed for the request; the old name shows that
        // the screen first reflects the store.
        store("mobile" to "9000000001", "pppoe_password" to "asha@123", "name" to "Old Name")
        val activity = dashboard()
        assertEquals("Old Name", text(activity, R.id.tvName))

        pullToRefresh(activity)

        assertEquals("Account updated", ShadowToast.getTextOfLatestToast())
        assertEquals("Asha Verma", text(activity, R.id.tvName))
        // The server's account replaces the stored one as well as what the screen shows.
        assertEquals("Asha Verma", stored("name"))
        assertEquals("Fiber 100 Mbps", stored("plan"))
    }

    @Test
    fun refreshFailuresKeepTheStoreAndSayWhy() {
        // stale is not the account's password, so the expected result is the refusal toast with
        // the store left untouched.
        store("mobile" to "9000000001", "pppoe_password" to "stale", "name" to "Old Name")
        val activity = dashboard()

        pullToRefresh(activity)
        assertEquals("Unable to refresh account", ShadowToast.getTextOfLatestToast())
        assertEquals("Old Name", stored("name"))

        // With the server down the request fails outright, which the dashboard is expected to
        // report as no connection.
        TestServer.down { pullToRefresh(activity) }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())

        // Blank credentials stop the refresh before any request is sent, and the assertion that
        // follows shows the name stored earlier survives.
        store("mobile" to "", "pppoe_password" to "")
        pullToRefresh(activity)
        assertEquals("Account information unavailable", ShadowToast.getTextOfLatestToast())
        assertEquals("Old Name", stored("name"))
    }

    @Test
    fun supportOpensWhatsAppAndLogoutClearsTheStore() {
        store("mobile" to "9000000001", "pppoe_password" to "asha@123")
        val activity = dashboard()

        activity.findViewById<View>(R.id.btnSupport).performClick()
        // The support button is expected to start an ACTION_VIEW intent for a fixed chat address.
        val support = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, support.action)
        assertEquals("https://wa.me/910000000000", support.dataString)

        activity.findViewById<View>(R.id.btnLogout).performClick()
        // Logout must start the login screen, clear the stored mobile number and finish, so Back
        // cannot return to the dashboard.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertNull(stored("mobile"))
        assertTrue(activity.isFinishing)
    }
}
