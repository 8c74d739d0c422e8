package com.ralsafen.customer

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The provider's API. Both calls identify the customer by mobile number and PPPoE password.
 */
interface ApiService {

    @FormUrlEncoded
    @POST("customer.php")
    fun getCustomer(
        @Field("mobile") mobile: String,
        @Field("password") password: String
    ): Call<LoginResponse>

    @FormUrlEncoded
    @POST("payments.php")
    fun getPayments(
        @Field("mobile") mobile: String,
        @Field("password") password: String
    ): Call<PaymentResponse>
}
