package com.ralsafen.customer

/**
 * The reply of customer.php: status "success" with the account, or "error" without data.
 */
data class LoginResponse(
    val status: String,
    val data: UserData?
)
