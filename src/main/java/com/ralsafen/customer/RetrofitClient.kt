package com.ralsafen.customer

import android.os.Handler
import android.os.Looper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    // The setting api.base_url points the app at another server, such as the stubs/ one.
    val BASE_URL: String = System.getProperty("api.base_url", "https://isp.example/api/")

    private val mainHandler = Handler(Looper.getMainLooper())

    private val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            // Callbacks are delivered on the main thread, so they may update views directly.
            .callbackExecutor { mainHandler.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun getInstance(): ApiService = api
}
