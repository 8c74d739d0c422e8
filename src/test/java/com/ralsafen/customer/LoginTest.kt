/*
 * Tests the login screen against the local test server. launch resolves the launcher intent and
 * checks that it names MainActivity, and login fills both fields and taps the button. Replies
 * arrive asynchronously, so each test first waits on a visible result before asserting on toasts
 * and the store. That result may be the button re-enabling, the activity finishing or the update
 * dialog appearing.
 */
package com.ralsafen.customer

import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun server() {
        TestServer.start()
    }

    /** Starts the app as the launcher does. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // This fails if the launcher intent ever names a different activity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun login(activity: MainActivity, mobile: String, password: String) {
        activity.findViewById<android.widget.EditText>(R.id.etMobile).setText(mobile)
        activity.findViewById<android.widget.EditText>(R.id.etPassword).setText(password)
        // performClick runs the listener at once, but the reply to the request it sends is posted
        // later to the main looper.
        activity.findViewById<View>(R.id.btnLogin).performClick()
    }

    @Test
    fun startOpensLoginAndChecksForUpdate() {
        val activity = launch()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loginCard).visibility)
        // The progress card is hidden at start; only the dialog awaited below appears.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.updateProgressCard).visibility)
        // The update check answers from another thread, so the dialog is awaited rather than
        // expected immediately.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("New Update Available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun loginStoresAccountAndOpensDashboard() {
        val activity = launch()

        login(activity, "9000000001", "asha@123")
        // finish runs only in the success branch, so isFinishing shows that a success reply was
        // handled.
        waitFor { activity.isFinishing }

        assertEquals(DashboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("Asha Verma", stored("name"))
        assertEquals("9000000001", stored("mobile"))
        assertEquals("asha@123", stored("pppoe_password"))
        // The expiry comes from the server's account rather than anything typed, which shows the
        // whole account was stored.
        assertEquals("2027-06-30", stored("expiry"))
    }

    @Test
    fun loginRefusesEmptyFieldsWrongPasswordAndFailedCall() {
        val activity = launch()
        val button = activity.findViewById<View>(R.id.btnLogin)

        // An empty password is refused before any request, so the button is never disabled.
        login(activity, "9000000001", "")
        assertEquals("Enter mobile number and password", ShadowToast.getTextOfLatestToast())
        // No request is under way.
        assertTrue(button.isEnabled)

        login(activity, "9000000001", "wrong")
        // Both callbacks re-enable the button, so waiting on it waits for the reply whatever that
        // reply was.
        waitFor { button.isEnabled }
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast())

        // The wait sits inside TestServer.down, so the request fails before the server comes back.
        TestServer.down {
            login(activity, "9000000001", "asha@123")
            waitFor { button.isEnabled }
        }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())

        assertFalse(activity.isFinishing)
        // None of the failed attempts stored anything, so no name is present.
        assertNull(stored("name"))
    }
}
