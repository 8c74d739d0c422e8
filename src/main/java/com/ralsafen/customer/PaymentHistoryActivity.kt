/*
 * Loads the signed-in customer's payments and shows them together with a count and a total.
 * onCreate finds the views, sets a vertical list layout and calls loadPayments. loadPayments reads
 * the mobile number and PPPoE password stored at login in RBN_APP and posts them to payments.php.
 * The main-thread callback then hides the progress bar and either fills the list and labels or
 * shows a toast. The request runs once per creation, with no retry and no cache.
 */
package com.ralsafen.customer

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.math.BigDecimal

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The customer's payments from the server, with their count and the total paid.
 */
class PaymentHistoryActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvPaymentCount: TextView
    private lateinit var tvTotalPaid: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)

        recyclerView = findViewById(R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)
        tvPaymentCount = findViewById(R.id.tvPaymentCount)
        tvTotalPaid = findViewById(R.id.tvTotalPaid)

        // The layout manager is set now, but the adapter arrives only with a success reply.
        recyclerView.layoutManager = LinearLayoutManager(this)

        loadPayments()
    }

    private fun loadPayments() {

        val prefs = getSharedPreferences("RBN_APP", MODE_PRIVATE)
        // Each value falls back to an empty string when its key is absent, so the check below
        // catches an account that was never stored.
        val mobile = prefs.getString("mobile", "") ?: ""
        val pppoePassword = prefs.getString("pppoe_password", "") ?: ""

        if (mobile.isEmpty() || pppoePassword.isEmpty()) {

            toast("Account information unavailable")
            return
        }

        // The bar is shown only once a request is actually sent; both callbacks hide it again.
        progressBar.visibility = View.VISIBLE

        RetrofitClient
            .getInstance()
            .getPayments(mobile, pppoePassword)
            .enqueue(object : Callback<PaymentResponse> {

                override fun onResponse(
                    call: Call<PaymentResponse>,
                    response: Response<PaymentResponse>
                ) {

                    progressBar.visibility = View.GONE

                    val payments = response.body()?.data

                    // An HTTP error leaves the body null and is handled like a status of error. In
                    // that case the list and labels keep whatever they showed before.
                    if (response.body()?.status != "success" || payments == null) {

                        toast("Unable to load payments")
                        return
                    }

                    // A new adapter is created on each success, holding the list from the reply.
                    recyclerView.adapter = PaymentAdapter(payments)

                    // Amounts are strings; one that is not a number adds nothing to the total.
                    val total = payments.sumOf { it.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO }

                    // toPlainString avoids exponent notation. Two amounts of 499 give Total paid:
                    // ₹ 998, while 499.50 plus 499 would give 998.50 because BigDecimal keeps the
                    // larger scale.
                    tvPaymentCount.text = "Payments: ${payments.size}"
                    tvTotalPaid.text = "Total paid: ₹ ${total.toPlainString()}"

                    // An empty list still counts as success: the labels read Payments: 0 and a
                    // total of 0 before this toast appears.
                    if (payments.isEmpty()) {
                        toast("No payments found")
                    }
                }

                override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {

                    progressBar.visibility = View.GONE
                    toast("No internet connection")
                }
            })
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
