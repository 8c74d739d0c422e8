/*
 * Shows an invoice web page whose URL comes from the launching intent, and lets the user share
 * that link or download a PDF copy. onCreate loads the URL and derives an invoice number from it.
 * Those two fields are the only state the share and download handlers read. If the URL is missing,
 * neither field is set, so each handler stops with a toast.
 */
package com.ralsafen.customer

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class WebViewActivity : AppCompatActivity() {

    /**
     * Stays empty unless onCreate receives a non-empty URL; shareInvoiceLink treats empty as
     * unavailable.
     */
    private var invoiceUrl: String = ""
    /**
     * Set in the same branch as invoiceUrl, so null means no URL was received, which
     * downloadInvoicePdf rejects.
     */
    private var invoiceNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = "Invoice"

        val webView = findViewById<WebView>(R.id.webView)
        val btnShare = findViewById<ImageView>(R.id.btnShare)
        val btnDownloadPdf = findViewById<Button>(R.id.btnDownloadPdf)

        // JavaScript and DOM storage are enabled for the page's scripts; wide viewport with
        // overview mode scales the page to the screen width.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()

        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            invoiceUrl = url
            webView.loadUrl(url)

            // Extract invoice number for PDF download
            invoiceNo = if (url.contains("invoice_no=")) {
                // Takes the text after the first "invoice_no=" up to the next parameter or
                // fragment, e.g. "...?invoice_no=42&lang=en" gives "42".
                url.substringAfter("invoice_no=").substringBefore('&').substringBefore('#')
            } else {
                "SFN_${System.currentTimeMillis()}"
            }
        } else {
            Toast.makeText(this, "Invoice URL not found", Toast.LENGTH_SHORT).show()
        }

        btnShare.setOnClickListener {
            shareInvoiceLink()
        }

        btnDownloadPdf.setOnClickListener {
            downloadInvoicePdf()
        }
    }

    // ---------------------- SHARE INVOICE LINK ----------------------
    private fun shareInvoiceLink() {
        if (invoiceUrl.isEmpty()) {
            Toast.makeText(this, "Invoice link not available", Toast.LENGTH_SHORT).show()
            return
        }

        // trimIndent drops the blank first and last lines; the text lines already start at column
        // zero.
        val shareText = """
📡 SAMPLE FIBER NETWORK (SFN)

🧾 Your Invoice is Ready
View or Download:
$invoiceUrl

Support: +91-5550100000
www.isp.example
        """.trimIndent()

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "SFN Invoice")
            putExtra(Intent.EXTRA_TEXT, shareText)
        }

        startActivity(Intent.createChooser(shareIntent, "Share Invoice via"))
    }

    // ---------------------- DOWNLOAD INVOICE PDF ----------------------
    private fun downloadInvoicePdf() {
        // Copied to a local so the null check smart-casts, which a mutable property does not
        // allow.
        val invoiceNoFinal = invoiceNo
        if (invoiceNoFinal == null) {
            Toast.makeText(this, "Invalid invoice number", Toast.LENGTH_SHORT).show()
            return
        }

        val pdfUrl = "https://isp.example/api/invoice_pdf.php?invoice_no=$invoiceNoFinal"

        try {
            val request = DownloadManager.Request(Uri.parse(pdfUrl))
            request.apply {
                setTitle("Sample Fiber Invoice")
                setDescription("Downloading Invoice PDF...")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setMimeType("application/pdf")
                // The file is named after the invoice number, e.g. invoice 42 gives
                // SFN_Invoice_42.pdf in the public Downloads folder.
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "SFN_Invoice_${invoiceNoFinal}.pdf"
                )
            }

            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // enqueue only hands the download to the system service, so the toast below means
            // queued, not finished; the notification reports completion.
            manager.enqueue(request)

            Toast.makeText(this, "Downloading invoice to Downloads folder...", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            Toast.makeText(this, "Download failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
