package com.ralsafen.customer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

import com.ralsafen.customer.stubs.StubServer

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The app's start (README): Robolectric stands in for the phone. It starts the stubs/ server,
 * points the app at it, launches the launcher activity as the system would, prints the screen
 * that shows with its texts, and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StubServer()
        System.setProperty("api.base_url", server.url)
        System.setProperty("update.url", server.url + "update.json")

        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()

        // The update check answers from another thread.
        try {
            waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        } catch (_: AssertionError) {
        }

        println("Screen: ${screen.simpleName} (server ${server.url})")
        texts(activity.window.decorView).filter { it.isNotEmpty() }.forEach { println("  $it") }
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            println("Dialog: ${shadowOf(it).title}")
            println(shadowOf(it).message.lines().joinToString("\n") { line -> "  $line" })
        }

        val root = activity.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start.png")
        server.stop()
    }
}
