/*
 * Shows a signed-in customer's account, read from private shared preferences, and lets them
 * refresh it from the server, open other screens or log out. onCreate gets the preferences, binds
 * the views, fills them from stored values, wires the buttons and pull-to-refresh, then starts the
 * entry animations. A pull runs refreshCustomerFromServer, which calls RetrofitClient with the
 * stored mobile and PPPoE password. On a success response, storeAccount rewrites the same keys and
 * loadUserData repaints the screen. Logout clears every stored key and returns to MainActivity.
 */
package com.ralsafen.customer

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardActivity : AppCompatActivity() {

    /**
     * Shared by the whole class: loadUserData and the refresh read it, storeAccount writes it and
     * logout clears it. It is set in onCreate before any of them runs.
     */
    private lateinit var prefs: SharedPreferences

    private lateinit var swipeRefresh: SwipeRefreshLayout

    private lateinit var tvWelcome: TextView
    private lateinit var tvName: TextView
    private lateinit var tvMobile: TextView
    private lateinit var tvPlan: TextView
    private lateinit var tvPlanAmount: TextView
    private lateinit var tvExpiry: TextView
    private lateinit var tvDaysRemaining: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvPassword: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvAddress: TextView

    private lateinit var btnRecharge: Button
    private lateinit var btnPlans: Button
    private lateinit var btnHistory: Button
    private lateinit var btnSupport: Button
    private lateinit var btnLogout: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        // Simple screen fade-in, on the layout itself: animateDashboard slides the content view
        val fade = AlphaAnimation(0f, 1f)
        fade.duration = 700
        // The alpha runs on the layout root and the slide runs on its parent, so neither animation
        // replaces the other and both play together.
        findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).startAnimation(fade)

        prefs = getSharedPreferences("RBN_APP", MODE_PRIVATE)

        // Order matters here. The lateinit views must be bound before loadUserData and the
        // listeners touch them, or Kotlin throws UninitializedPropertyAccessException.
        initViews()
        loadUserData()
        setupClickListeners()
        setupPullToRefresh()
        animateDashboard()
    }

    private fun initViews() {

        swipeRefresh = findViewById(R.id.swipeRefresh)

        tvWelcome = findViewById(R.id.tvWelcome)
        tvName = findViewById(R.id.tvName)
        tvMobile = findViewById(R.id.tvMobile)
        tvPlan = findViewById(R.id.tvPlan)
        tvPlanAmount = findViewById(R.id.tvPlanAmount)
        tvExpiry = findViewById(R.id.tvExpiry)
        tvDaysRemaining = findViewById(R.id.tvDaysRemaining)
        tvUsername = findViewById(R.id.tvUsername)
        tvPassword = findViewById(R.id.tvPassword)
        tvEmail = findViewById(R.id.tvEmail)
        tvAddress = findViewById(R.id.tvAddress)

        btnRecharge = findViewById(R.id.btnRecharge)
        btnPlans = findViewById(R.id.btnPlans)
        btnHistory = findViewById(R.id.btnHistory)
        btnSupport = findViewById(R.id.btnSupport)
        btnLogout = findViewById(R.id.btnLogout)
    }

    private fun loadUserData() {

        // Each value falls back to a placeholder when its key is absent, for example before any
        // account is stored. The elvis only satisfies the nullable return type.
        val name = prefs.getString("name", "Customer") ?: "Customer"
        val mobile = prefs.getString("mobile", "-") ?: "-"
        val plan = prefs.getString("plan", "-") ?: "-"
        val amount = prefs.getString("plan_amount", "0") ?: "0"
        val expiry = prefs.getString("expiry", "-") ?: "-"
        val username = prefs.getString("pppoe_username", "-") ?: "-"
        val email = prefs.getString("email", "-") ?: "-"
        val address = prefs.getString("address", "-") ?: "-"

        tvWelcome.text = "Welcome,"
        tvName.text = name
        tvMobile.text = "Mobile: $mobile"
        tvPlan.text = plan
        tvPlanAmount.text = "₹ $amount"
        tvExpiry.text = "Expiry: $expiry"
        // Expiry is passed unchanged, so the placeholder "-" reaches updateDaysRemaining and ends
        // in its catch.
        updateDaysRemaining(expiry)
        tvUsername.text = "Username: $username"
        // The password label is a fixed mask; the stored PPPoE password is never read here.
        tvPassword.text = "Password: ••••••••"
        tvEmail.text = "Email: $email"
        tvAddress.text = "Address: $address"
    }

    /**
     * Turns a yyyy-MM-dd expiry into a coloured countdown: green above 30 days, amber for 8 to 30,
     * and red for 7 or fewer, for today, or once past.
     */
    private fun updateDaysRemaining(expiry: String) {

        try {

            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Strict parsing rejects out-of-range fields, such as a month of 13, instead of
            // rolling them into the next year; the ParseException lands in the catch.
            dateFormat.isLenient = false

            val expiryDate = dateFormat.parse(expiry)

            if (expiryDate == null) {

                tvDaysRemaining.text = "Expiry date unavailable"
                return
            }

            // Formatting the current time and parsing it back gives local midnight today, so the
            // time of day does not shorten the difference.
            val todayDate = dateFormat.parse(
                dateFormat.format(Date())
            )

            // The same round trip on the expiry keeps both values at midnight in the same time
            // zone.
            val normalizedExpiry = dateFormat.parse(
                dateFormat.format(expiryDate)
            )

            if (todayDate == null || normalizedExpiry == null) {

                tvDaysRemaining.text = "Expiry date unavailable"
                return
            }

            val diff = normalizedExpiry.time - todayDate.time
            // toDays truncates toward zero, so whole-day gaps map exactly. An expiry ten days
            // ahead gives 864,000,000 ms, which becomes 10, and the 8..30 branch shows "10 days
            // remaining".
            val days = TimeUnit.MILLISECONDS.toDays(diff)

            when {

                days > 30 -> {

                    tvDaysRemaining.text = "$days days remaining"
                    tvDaysRemaining.setTextColor(
                        Color.rgb(34, 197, 94)
                    )
                }

                days in 8..30 -> {

                    tvDaysRemaining.text = "$days days remaining"
                    tvDaysRemaining.setTextColor(
                        Color.rgb(245, 158, 11)
                    )
                }

                days in 1..7 -> {

                    tvDaysRemaining.text =
                        "Only $days days remaining"

                    tvDaysRemaining.setTextColor(
                        Color.rgb(239, 68, 68)
                    )
                }

                days == 0L -> {

                    tvDaysRemaining.text =
                        "Expires today"

                    tvDaysRemaining.setTextColor(
                        Color.rgb(239, 68, 68)
                    )
                }

                else -> {

                    // Reached for negative days, for example -1 when the expiry was yesterday.
                    tvDaysRemaining.text =
                        "Plan expired"

                    tvDaysRemaining.setTextColor(
                        Color.rgb(239, 68, 68)
                    )
                }
            }

        } catch (e: Exception) {

            // Any failure, including the "-" placeholder or a blank string, only replaces the
            // text.
            tvDaysRemaining.text = "Expiry date unavailable"
        }
    }

    /**
     * Moves the whole content area up from 35 pixels below its place, easing out over 550 ms.
     */
    private fun animateDashboard() {

        val main = findViewById<android.view.View>(
            android.R.id.content
        )

        val anim = TranslateAnimation(
            0f,
            0f,
            35f,
            0f
        )

        anim.duration = 550
        anim.interpolator = DecelerateInterpolator()

        main.startAnimation(anim)
    }

    private fun setupPullToRefresh() {

        // The spinner cycles through these three colours while a refresh is pending.
        swipeRefresh.setColorSchemeColors(
            Color.rgb(138, 24, 181),
            Color.rgb(111, 22, 143),
            Color.rgb(94, 53, 168)
        )

        swipeRefresh.setProgressBackgroundColorSchemeColor(
            Color.WHITE
        )

        swipeRefresh.setOnRefreshListener {

            refreshCustomerFromServer()
        }
    }

    /**
     * Re-fetches the account with the credentials saved by storeAccount. Every exit path turns the
     * spinner off, or it would keep spinning after the pull.
     */
    private fun refreshCustomerFromServer() {

        val mobile =
            prefs.getString("mobile", "") ?: ""

        val pppoePassword =
            prefs.getString("pppoe_password", "") ?: ""

        // After logout, or before any login, these keys are empty, so no request is sent.
        if (mobile.isEmpty() || pppoePassword.isEmpty()) {

            swipeRefresh.isRefreshing = false

            Toast.makeText(
                this,
                "Account information unavailable",
                Toast.LENGTH_SHORT
            ).show()

            return
        }

        val client =
            RetrofitClient
                .getInstance()
                .getCustomer(
                    mobile,
                    pppoePassword
                )

        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        client.enqueue(
            object : Callback<LoginResponse> {

                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {

                    // A non-2xx status ends here, before the body is read.
                    if (!response.isSuccessful) {

                        swipeRefresh.isRefreshing = false

                        Toast.makeText(
                            this@DashboardActivity,
                            "Unable to refresh account",
                            Toast.LENGTH_SHORT
                        ).show()

                        return
                    }

                    val data = response.body()?.data

                    // The update needs both a "success" status and a non-null data object; if
                    // either is missing, the failure toast is shown.
                    if (
                        response.body()?.status == "success"
                        && data != null
                    ) {

                        val editor = prefs.edit()

                        storeAccount(editor, data)

                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so loadUserData below already reads the new values.
                        editor.apply()

                        loadUserData()

                        swipeRefresh.isRefreshing = false

                        Toast.makeText(
                            this@DashboardActivity,
                            "Account updated",
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {

                        swipeRefresh.isRefreshing = false

                        Toast.makeText(
                            this@DashboardActivity,
                            "Unable to refresh account",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(
                    call: Call<LoginResponse>,
                    t: Throwable
                ) {

                    // Retrofit calls this for network errors and for responses it cannot convert;
                    // every such case is shown to the user as no connection.
                    swipeRefresh.isRefreshing = false

                    Toast.makeText(
                        this@DashboardActivity,
                        "No internet connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }

    /**
     * Recharge, plans and history open in-app screens on top of this one, while support hands a
     * web link to whichever app handles it.
     */
    private fun setupClickListeners() {

        btnRecharge.setOnClickListener {

            startActivity(
                Intent(
                    this,
                    RechargeActivity::class.java
                )
            )
        }

        btnPlans.setOnClickListener {

            startActivity(
                Intent(
                    this,
                    PlanActivity::class.java
                )
            )
        }

        btnHistory.setOnClickListener {

            startActivity(
                Intent(
                    this,
                    PaymentHistoryActivity::class.java
                )
            )
        }

        btnSupport.setOnClickListener {

            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    "https://wa.me/910000000000"
                )
            )

            startActivity(intent)
        }

        btnLogout.setOnClickListener {

            // Clearing every key, not just the displayed ones, also removes the credentials the
            // refresh needs.
            prefs.edit().clear().apply()

            startActivity(
                Intent(
                    this,
                    MainActivity::class.java
                )
            )

            // finish removes the dashboard, so pressing Back on the login screen does not return
            // to it.
            finish()
        }
    }

    companion object {

        /**
         * Writes an account under the keys that loadUserData and the refresh read. The login
         * stores its account the same way.
         */
        fun storeAccount(editor: SharedPreferences.Editor, data: UserData) {

            // Every field is written as given. A null value removes that key, so loadUserData
            // falls back to its placeholder for it.
            editor.putString("name", data.name)
            editor.putString("mobile", data.mobile)
            editor.putString("plan", data.plan)
            editor.putString("plan_amount", data.plan_amount)
            editor.putString("expiry", data.expiry)
            editor.putString("activation", data.activation)
            editor.putString("pppoe_username", data.pppoe_username)
            editor.putString("pppoe_password", data.pppoe_password)
            editor.putString("address", data.address)
            editor.putString("email", data.email)
            editor.putString("registration_date", data.registration_date)
            editor.putString("created_at", data.created_at)
        }
    }
}
