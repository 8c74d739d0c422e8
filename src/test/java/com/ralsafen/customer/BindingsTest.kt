/*
 * Checks under Robolectric that four generated view-binding classes inflate against the app theme
 * and expose the expected views. It also checks that the item_payment screen pads its root by the
 * system-bar insets. The first test uses a themed inflater with no activity. The second builds the
 * screen as an activity and dispatches insets to it by hand.
 */
package com.ralsafen.customer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.ralsafen.customer.databinding.ActivityDashboardBinding
import com.ralsafen.customer.databinding.ActivityLoginResponseBinding
import com.ralsafen.customer.databinding.ActivityMainBinding
import com.ralsafen.customer.databinding.ActivityPaymentAdapterBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun theFourBindingsInflateAndBind() {
        // Wrapping the application in the app theme gives the inflated layouts a theme from which
        // to resolve their attributes.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_RalsaFen))

        val main = ActivityMainBinding.inflate(inflater)
        // The root and the view with id main are the same object, so that id belongs to the
        // layout's top view.
        assertSame(main.root, main.main)
        // The update progress card is hidden by the layout itself, before any activity code runs.
        assertEquals(View.GONE, main.updateProgressCard.visibility)

        val dashboard = ActivityDashboardBinding.inflate(inflater)
        assertSame(dashboard.root, dashboard.swipeRefresh)
        assertEquals("Logout", dashboard.btnLogout.text.toString())

        val login = ActivityLoginResponseBinding.inflate(inflater)
        // A non-null drawable shows that the logo resource resolved.
        assertNotNull(login.imgLogo.drawable)
        assertEquals("Login", login.btnLogin.text.toString())

        val adapter = ActivityPaymentAdapterBinding.inflate(inflater)
        assertSame(adapter.root, adapter.main)
    }

    @Test
    fun itemPaymentScreenPadsItsRootByTheSystemBars() {
        // Here item_payment is an Activity class, built through its full lifecycle.
        val activity = Robolectric.buildActivity(item_payment::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(R.id.main)
        // The first child is the invoice-number view, which places tvInvoiceNo directly under
        // main.
        assertEquals(R.id.tvInvoiceNo, root.getChildAt(0).id)

        // Insets of 48 at the top and 96 at the bottom, with none at the sides, stand in for the
        // status and navigation bars.
        val bars = Insets.of(0, 48, 0, 96)
        ViewCompat.dispatchApplyWindowInsets(
            root,
            WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), bars).build()
        )

        // Padding must equal the insets exactly, in left, top, right, bottom order, so it comes
        // from the insets alone with nothing added.
        assertEquals(listOf(0, 48, 0, 96), listOf(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom))
    }
}
