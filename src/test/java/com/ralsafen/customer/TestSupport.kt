package com.ralsafen.customer

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralsafen.customer.stubs.StubServer

import java.net.URI
import java.time.Duration

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stubs/ server that the app is pointed at. RetrofitClient reads api.base_url once, so one
 * server serves every test.
 */
object TestServer {

    var server = StubServer()
        private set

    init {
        System.setProperty("api.base_url", server.url)
        System.setProperty("update.url", server.url + "update.json")
    }

    fun start(): StubServer = server

    /** Runs [block] while the server is down, then brings it back on the same port. */
    fun down(block: () -> Unit) {
        val port = URI(server.url).port
        server.stop()
        try {
            block()
        } finally {
            server = StubServer(port = port)
        }
    }
}

/** Runs the main looper until [done] holds: replies are handled there, after other threads. */
fun waitFor(done: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun store(vararg entries: Pair<String, String>) {
    val editor = RuntimeEnvironment.getApplication().getSharedPreferences("RBN_APP", Context.MODE_PRIVATE).edit()
    entries.forEach { editor.putString(it.first, it.second) }
    editor.commit()
}

fun stored(key: String): String? =
    RuntimeEnvironment.getApplication().getSharedPreferences("RBN_APP", Context.MODE_PRIVATE).getString(key, null)

fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

/** The texts of every TextView under [view], in order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
