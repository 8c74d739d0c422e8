/*
 * Immutable holder for one customer record: an integer id plus string fields for contact details,
 * plan, billing dates and PPPoE login.
 */
package com.ralsafen.customer

data class UserData(
    val id: Int,
    val name: String,
    val mobile: String,
    val plan: String,
    val plan_amount: String,
    val expiry: String,
    val activation: String,
    val pppoe_username: String,
    val pppoe_password: String,
    val address: String,
    val email: String,
    val registration_date: String,
    val created_at: String
)
