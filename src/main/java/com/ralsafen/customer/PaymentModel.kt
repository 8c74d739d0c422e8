package com.ralsafen.customer

/**
 * One payment. Amounts and dates are held as plain strings, as in UserData.
 */
data class PaymentModel(
    val invoice_no: String,
    val amount: String,
    val payment_date: String,
    val payment_method: String,
    val status: String,
    val remarks: String
)
