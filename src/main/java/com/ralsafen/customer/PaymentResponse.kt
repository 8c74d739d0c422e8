package com.ralsafen.customer

/**
 * The reply of payments.php: status "success" with the customer's payments, or "error".
 */
data class PaymentResponse(
    val status: String,
    val data: List<PaymentModel>?
)
