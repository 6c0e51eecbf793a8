/*
 * Shared helpers for the Robolectric tests: feeding JSON to the webservice server, polling the
 * main looper, and launching MainActivity with teardown after each test.
 */
package com.maven.mavenflip

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.maven.mavenflip.view.activity.MainActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.WebserviceStub
import java.io.File
import java.time.Duration

/** Has the webservice stand-in answer from that JSON data. */
fun serve(json: String) = WebserviceStub.serve(File.createTempFile("webservice", ".json").apply { writeText(json) })

/** Runs the main looper, where Retrofit's answers come, until the condition has held for 10 turns. */
fun waitFor(condition: () -> Boolean) {
    // held counts the passing checks in a row; a single failure resets it, so a flickering
    // condition cannot pass.
    var held = 0
    // 500 rounds of 20 ms give about ten seconds before the timeout.
    repeat(500) {
        held = if (condition()) held + 1 else 0
        if (held == 10) return
        // The real sleep lets HTTP answers arrive on other threads; idleFor then runs what they
        // posted to the main looper.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    throw AssertionError("timed out")
}

/** Starts the app from its launcher, and ends it after the test. */
abstract class AppTest {

    private var main: ActivityController<MainActivity>? = null

    fun launchMain(): MainActivity {
        // AndroidViewModelFactory keeps the first Application it is given; Robolectric makes one a test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
    }

    @After
    fun finish() {
        main?.destroy()
    }
}
