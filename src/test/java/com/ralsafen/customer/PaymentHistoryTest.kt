/*
 * Tests the payment history screen, its rows and the invoice viewer end to end against the test
 * server. The history helper stores credentials, opens the dashboard, taps History and builds the
 * started activity from the captured intent. It then waits for the progress bar to hide. The
 * invoice test follows the View Invoice intent into WebViewActivity and on to its share chooser
 * and download request.
 */
package com.ralsafen.customer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentHistoryTest {

    @Before
    fun server() {
        TestServer.start()
    }

    /** The history of the stored account, opened from the dashboard's History button, once loaded. */
    private fun history(mobile: String, password: String): PaymentHistoryActivity {
        store("mobile" to mobile, "pppoe_password" to password)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.btnHistory).performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        val activity = Robolectric.buildActivity(PaymentHistoryActivity::class.java, intent).setup().get()
        // Both callbacks set the bar to GONE, so once it is gone the reply has been handled.
        waitFor { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    @Test
    fun historyListsThePaymentsWithCountAndTotal() {
        val activity = history("9000000001", "asha@123")

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Two payments of 499 each give a count of 2 and a total of 998.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Payments: 2", text(activity, R.id.tvPaymentCount))
        assertEquals("Total paid: ₹ 998", text(activity, R.id.tvTotalPaid))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Each field is shown as sent, with a prefix only on the invoice number and the amount,
        // and the button text comes last.
        assertEquals(listOf("Invoice #1001", "₹ 499", "2026-10-01", "UPI", "Paid", "October recharge", "View Invoice"), texts(row))
    }

    @Test
    fun viewInvoiceOpensTheInvoiceToShareAndDownload() {
        val activity = history("9000000001", "asha@123")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.btnViewInvoice).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        // The expected url repeats the adapter's format, with the test server's url as the base.
        val url = "${TestServer.server.url}invoice.php?invoice_no=1001"
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))

        val invoice = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // lastLoadedUrl shows that the viewer loads the url extra unchanged.
        assertEquals(url, shadowOf(invoice.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        invoice.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(invoice).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's text must contain
        // the invoice url.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(url))

        invoice.findViewById<View>(R.id.btnDownloadPdf).performClick()
        val downloads = shadowOf(invoice.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // A single tap queues exactly one download.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        // The download keeps the invoice query, and the file name is built from the invoice
        // number.
        assertEquals("invoice_no=1001", request.uri.query)
        assertEquals("SFN_Invoice_1001.pdf", request.destination.lastPathSegment)
    }

    @Test
    fun noPaymentsErrorReplyNoAccountAndMissingUrlSayWhy() {
        // This account has no payments, so a success with an empty list still shows Payments: 0
        // along with the toast.
        val empty = history("9000000002", "ravi@456")
        assertEquals("No payments found", ShadowToast.getTextOfLatestToast())
        assertEquals("Payments: 0", text(empty, R.id.tvPaymentCount))

        // A wrong password is expected to produce an error reply.
        history("9000000002", "wrong")
        assertEquals("Unable to load payments", ShadowToast.getTextOfLatestToast())

        // Blank credentials are refused before any request is sent.
        history("", "")
        assertEquals("Account information unavailable", ShadowToast.getTextOfLatestToast())

        // Started with no url extra, the viewer only shows a toast.
        Robolectric.buildActivity(WebViewActivity::class.java).setup()
        assertEquals("Invoice URL not found", ShadowToast.getTextOfLatestToast())
    }
}
