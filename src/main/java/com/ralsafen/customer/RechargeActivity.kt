package com.ralsafen.customer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

/**
 * Hands a recharge to the phone's UPI apps. The app itself makes and records no payment.
 */
class RechargeActivity : AppCompatActivity() {

    private lateinit var etAmount: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)

        etAmount = findViewById(R.id.etAmount)

        // Each quick amount fills the amount field.
        mapOf(
            R.id.amount299 to "299",
            R.id.amount499 to "499",
            R.id.amount699 to "699",
            R.id.amount999 to "999"
        ).forEach { (id, amount) ->
            findViewById<Button>(id).setOnClickListener {
                // This replaces whatever was typed, and the user can still edit the value before
                // paying.
                etAmount.setText(amount)
            }
        }

        findViewById<Button>(R.id.btnPay).setOnClickListener {
            pay()
        }
    }

    private fun pay() {

        val amount = etAmount.text.toString().trim()

        // Empty text, text that is not a number, zero and negative values all map to at most 0.0
        // and are refused. A value such as 10.5 passes and is sent exactly as typed.
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0.0) {

            Toast.makeText(this, "Enter a valid amount", Toast.LENGTH_SHORT).show()
            return
        }

        // The mobile number is used only in the note; nothing else ties the payment to the
        // account.
        val mobile = getSharedPreferences("RBN_APP", MODE_PRIVATE).getString("mobile", "") ?: ""

        // appendQueryParameter percent-encodes each value, so the spaces in the note and the @ in
        // the payee are escaped.
        val upiUri = Uri.parse("upi://pay").buildUpon()
            .appendQueryParameter("pa", "samplefiber@upi")
            .appendQueryParameter("pn", "Sample Fiber Network")
            .appendQueryParameter("am", amount)
            .appendQueryParameter("cu", "INR")
            .appendQueryParameter("tn", "Recharge for $mobile")
            .build()

        try {
            // An ACTION_VIEW intent with a upi URI lets the system choose, or ask, which installed
            // app handles it. If no app can, startActivity throws and the toast below is shown.
            startActivity(Intent(Intent.ACTION_VIEW, upiUri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No UPI app found", Toast.LENGTH_SHORT).show()
        }
    }
}
