/*
 * Binds a fixed list of PaymentModel items to item_payment rows in a RecyclerView.
 * onCreateViewHolder inflates a row and keeps its views in a PaymentViewHolder, and
 * onBindViewHolder fills those views for the current position. The list is supplied once and never
 * changed here, so getItemCount is simply its size. Each row's View Invoice button opens
 * WebViewActivity with a url extra built from RetrofitClient.BASE_URL and the row's invoice
 * number.
 */
package com.ralsafen.customer

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each payment in an item_payment row; View Invoice opens the invoice in WebViewActivity.
 */
class PaymentAdapter(
    private val payments: List<PaymentModel>
) : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    /**
     * Each view is looked up once per row, so a recycled row is rebound without further
     * findViewById calls.
     */
    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvInvoiceNo: TextView = view.findViewById(R.id.tvInvoiceNo)
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvMethod: TextView = view.findViewById(R.id.tvMethod)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val tvRemarks: TextView = view.findViewById(R.id.tvRemarks)
        val btnViewInvoice: Button = view.findViewById(R.id.btnViewInvoice)
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed only so
     * the row gets its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder =
        PaymentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_payment, parent, false)
        )

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {

        val payment = payments[position]

        // Values are shown exactly as received, so an amount of 499 appears as ₹ 499 with no
        // number formatting.
        holder.tvInvoiceNo.text = "Invoice #${payment.invoice_no}"
        holder.tvAmount.text = "₹ ${payment.amount}"
        holder.tvDate.text = payment.payment_date
        holder.tvMethod.text = payment.payment_method
        holder.tvStatus.text = payment.status
        holder.tvRemarks.text = payment.remarks

        // This listener replaces the one set when the holder last showed another payment, so a tap
        // always opens the invoice of the current row.
        holder.btnViewInvoice.setOnClickListener {
            val context = it.context
            // BASE_URL is used unchanged, so for invoice 1001 the extra is BASE_URL followed by
            // invoice.php?invoice_no=1001, which is what PaymentHistoryTest expects.
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("url", "${RetrofitClient.BASE_URL}invoice.php?invoice_no=${payment.invoice_no}")
            )
        }
    }

    override fun getItemCount(): Int = payments.size
}
