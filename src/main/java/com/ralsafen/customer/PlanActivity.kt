package com.ralsafen.customer

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the plans offered; the layout holds them.
 */
class PlanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan)
    }
}
