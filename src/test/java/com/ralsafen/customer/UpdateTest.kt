/*
 * Checks the app's update flow under Robolectric against a StubServer of its own, whose update
 * entry a test may edit before the app asks for it. Before each test the shared TestServer is
 * started and update.url is pointed at this server; afterwards update.url goes back to the shared
 * server and this one is stopped. Most tests launch MainActivity, wait for the update dialog over
 * that activity, click through to a faked download completion and check the activity the app
 * starts next. The last test calls UpdateChecker.check directly and counts the toasts it shows.
 */
package com.ralsafen.customer

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.View

import com.ralsafen.customer.stubs.StubServer

import java.io.File
import java.time.Duration

import org.junit.After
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    /** A server of its own, whose update info each test may change. */
    private val server = StubServer()

    @Before
    fun pointAtServer() {
        // Touching TestServer runs its init, which sets update.url; doing that first keeps it from
        // overwriting the value set on the next line.
        TestServer.start()
        System.setProperty("update.url", server.url + "update.json")
    }

    @After
    fun restore() {
        // Later tests, and checks still running, then reach the shared server, which stays up.
        System.setProperty("update.url", TestServer.server.url + "update.json")
        server.stop()
    }

    /** The update dialog over [activity]; a check left over from another test may show its own. */
    private fun dialogOf(activity: MainActivity): AlertDialog? =
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { (it.context as ContextWrapper).baseContext === activity }

    /** Starts the app, whose login screen checks for an update, and waits for the dialog. */
    private fun dialogOnStart(): Pair<MainActivity, AlertDialog> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The check's reply comes back on another thread and is handled on the main looper, which
        // waitFor idles in steps until the dialog appears or it times out.
        waitFor { dialogOf(activity) != null }
        return activity to dialogOf(activity)!!
    }

    /** Asks for the download to be installed once the APK is there, as the completed download does. */
    private fun completeDownload(activity: MainActivity, canInstall: Boolean) {
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The positive click must have queued exactly one download request.
        assertEquals(1, downloads.requestCount)
        // The app's file RBN_CUST.apk is written by hand in its downloads folder before the
        // completion broadcast is sent.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "RBN_CUST.apk").writeText("apk")
        // Chooses the branch: true leads to the install intent, false to the unknown-sources
        // settings screen and a toast.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(canInstall)
        activity.sendBroadcast(
            Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)
        )
        // Lets the broadcast receiver and the UI work it posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun newerVersionDownloadsAndInstalls() {
        val (activity, dialog) = dialogOnStart()
        val message = shadowOf(dialog).message.toString()
        assertTrue(message, message.contains("Version 1.1"))
        assertTrue(message, message.contains("• Faster payment history"))
        // An update that is not forced can be put off, so the negative button shows.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The stub resolves a relative apk_url against its own base, so the request names this
        // server's url plus RBN_CUST.apk.
        assertEquals(server.url + "RBN_CUST.apk", shadowOf(downloads.getRequest(0)).uri.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.updateProgressCard).visibility)
        assertEquals("Version 1.1", text(activity, R.id.tvUpdateVersion))

        completeDownload(activity, canInstall = true)

        assertEquals("100%", text(activity, R.id.tvUpdateProgress))
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.ralsafen.customer.provider", install.data!!.authority)
    }

    @Test
    fun installWithoutPermissionAsksForIt() {
        val (activity, dialog) = dialogOnStart()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        completeDownload(activity, canInstall = false)

        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:com.ralsafen.customer", settings.dataString)
        assertEquals("Allow RBN to install updates", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedUpdateCannotBePutOff() {
        // The stub copies its update data on each request, so this edit shows up in the reply to
        // the app's first check.
        server.data.getAsJsonObject("update").addProperty("force_update", true)
        val dialog = dialogOnStart().second

        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun noUpdateOrFailedCheckToastsOnlyWhenAsked() {
        // With version_code 1, the check finds nothing newer, as the toast asserted below shows.
        server.data.getAsJsonObject("update").addProperty("version_code", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        UpdateChecker.check(activity, true)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You are using the latest version", ShadowToast.getTextOfLatestToast())

        // Once the server is down, the silent check fails without a toast and only the asked one
        // shows a toast, so the count is 1; ShadowToast.reset clears the earlier toast first.
        server.stop()
        ShadowToast.reset()
        UpdateChecker.check(activity)
        UpdateChecker.check(activity, true)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to check for updates", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        // Neither failed check puts a dialog over this activity.
        assertNull(dialogOf(activity))
    }
}
