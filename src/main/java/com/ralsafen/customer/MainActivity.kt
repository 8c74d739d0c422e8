/*
 * Signs the customer in: the entered mobile number and password are posted to customer.php, and a
 * success reply carrying account data is written to the RBN_APP preferences before the dashboard
 * replaces this screen. onCreate binds the layout, wires the login button and starts the update
 * check. login validates the fields, disables the button and sends the request. Retrofit delivers
 * the reply on the main thread, so its callback updates views directly and re-enables the button
 * on every outcome.
 */
package com.ralsafen.customer

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ralsafen.customer.databinding.ActivityMainBinding

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The login screen, and the app's launcher: the customer signs in with the account's mobile number
 * and PPPoE password. It also checks for an app update, whose progress card it holds.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener {
            login()
        }

        UpdateChecker.check(this)
    }

    private fun login() {

        // Both values are trimmed, so input of spaces alone counts as empty and is refused below;
        // the trimmed values are the ones sent.
        val mobile = binding.etMobile.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        if (mobile.isEmpty() || password.isEmpty()) {

            Toast.makeText(this, "Enter mobile number and password", Toast.LENGTH_SHORT).show()
            return
        }

        // Disabled until the reply arrives, so one tap sends one request.
        binding.btnLogin.isEnabled = false

        RetrofitClient
            .getInstance()
            .getCustomer(mobile, password)
            .enqueue(object : Callback<LoginResponse> {

                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {

                    // The button is re-enabled before the body is read, so both branches leave it
                    // usable; on success the activity finishes anyway.
                    binding.btnLogin.isEnabled = true

                    val data = response.body()?.data

                    // A missing body from an HTTP error, a status other than success, and a
                    // success without data all reach the same message.
                    if (response.body()?.status == "success" && data != null) {

                        val editor = getSharedPreferences("RBN_APP", MODE_PRIVATE).edit()
                        // storeAccount only fills the editor. apply updates the in-memory
                        // preferences at once, so the dashboard started next already sees the new
                        // account.
                        DashboardActivity.storeAccount(editor, data)
                        editor.apply()

                        startActivity(Intent(this@MainActivity, DashboardActivity::class.java))
                        // finish takes the login screen off the back stack, so Back from the
                        // dashboard does not return here.
                        finish()

                    } else {

                        Toast.makeText(
                            this@MainActivity,
                            "Invalid mobile number or password",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {

                    // A network failure and a reply that cannot be converted both end here, and
                    // both get the same message.
                    binding.btnLogin.isEnabled = true

                    Toast.makeText(
                        this@MainActivity,
                        "No internet connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }
}
