/*
 * Shows the toolbar twice from an IO thread and checks that each show's coroutine completes once
 * its own action mode is finished, driving the main looper by hand.
 */
package com.valnotra.voice

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionModeCoroutine
import unnamed.ActionModeToolbar
import unnamed.ToolbarMenu

/** The text toolbar (ActionModeCoroutine kind 0) shown from a thread other than the view's. */
@RunWith(RobolectricTestRunner::class)
class ActionModeCoroutineTest {

    @Test
    fun eachShowEndsWhenItsOwnModeIsFinished() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TextView(activity)
        activity.setContentView(view)
        val toolbar = ActionModeToolbar(view)
        repeat(2) {
            // Started on an IO thread rather than the view's thread.
            val show = CoroutineScope(Dispatchers.IO).async { ActionModeCoroutine(toolbar, ToolbarMenu(), 0).invoke() }
            idleUntil { toolbar.actionMode != null }
            // Finishing the mode is what lets this show's coroutine complete.
            toolbar.actionMode!!.finish()
            idleUntil { show.isCompleted }
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        // Waits at most three seconds and fails the test on timeout. Each pass sleeps 20 ms, then
        // runs the work posted to the main looper.
        val deadline = System.currentTimeMillis() + 3000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
