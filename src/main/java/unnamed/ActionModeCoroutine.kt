/*
 * Runs one of three suspending jobs chosen by kind. Kind 0 shows a floating action mode for a
 * toolbar and holds it until its result completes. Kind 1 publishes a menu session into a host's
 * state until the session is dismissed. Any other kind, as set by the ContentSource constructor,
 * loads the source once. Each job's cleanup sits in a finally block, so it also runs when the
 * caller is cancelled.
 */
package unnamed

import android.os.Looper
import android.view.ActionMode

class ActionModeCoroutine private constructor(
    val kind: Int,
    val host: Any?,
    val argument: Any?,
) : suspend () -> Any {

    constructor(host: TextMenuHost, argument: Any?, kind: Int) : this(kind, host, argument)

    constructor(source: ContentSource) : this(2, null, source)

    override suspend fun invoke(): Any {
        when (kind) {
            0 -> {
                val toolbar = host as ActionModeToolbar
                val token = toolbar.session
                val view = toolbar.view
                val modeHost = ActionModeResult()
                val menu = argument as ToolbarMenu
                val startCallback = ToolbarAction(toolbar, menu, 0)
                val endCallback = ToolbarAction(toolbar, menu, 1)
                var callback = ActionModeCallbacks(modeHost, startCallback, endCallback, view)
                val transform = toolbar.callbackTransform
                // The toolbar's transform may replace the callbacks; a null from the transform
                // keeps the original ones.
                if (transform != null) {
                    val replaced = transform(callback)
                    if (replaced != null) {
                        callback = replaced
                    }
                }
                // Starting an action mode is tied to the view's looper thread, so from any other
                // thread the start is posted to the view instead of called directly.
                if (Looper.myLooper() != view.handler?.looper) {
                    // Each show posts a runnable with its own callback and result. It is kept on
                    // the toolbar so the same instance can later be removed with removeCallbacks.
                    val runnable = StartActionModeRunnable(toolbar, callback, modeHost, 0)
                    toolbar.showRunnable = runnable
                    view.post(runnable)
                } else {
                    val actionMode = view.startActionMode(FloatingActionModeCallback(callback), ActionMode.TYPE_FLOATING)
                        ?: return Unit.also { token.end() }
                    toolbar.actionMode = actionMode
                }
                try {
                    modeHost.done.await()
                } finally {
                    token.end()
                    // This uses the same thread test as the show step: off-thread the finish is
                    // posted, and the hide runnable is created once and then reused.
                    if (Looper.myLooper() != view.handler?.looper) {
                        var runnable2 = toolbar.hideRunnable
                        if (runnable2 == null) {
                            runnable2 = ToolbarRunnable(3, toolbar)
                            toolbar.hideRunnable = runnable2
                        }
                        view.post(runnable2)
                    } else {
                        toolbar.actionMode?.finish()
                    }
                    // This drops a show that was posted but has not run yet, so it cannot open a
                    // mode after teardown.
                    toolbar.showRunnable?.let { view.removeCallbacks(it) }
                    toolbar.actionMode = null
                }
                return Unit
            }
            1 -> {
                val cont = argument as MenuSession
                val menuHost = host as PopupMenuHost
                val menuState = menuHost.currentMenu
                try {
                    menuState.value = cont
                    cont.dismissed.await()
                } finally {
                    menuState.value = null
                }
                return Unit
            }
            else -> {
                val source = argument as ContentSource
                val result: LoadResult = try {
                    source.load(true)
                } catch (e: Throwable) {
                    // Failures become a LoadError carrying how many attempts the source reports;
                    // either way the pair's second value is true.
                    LoadError(e, source.attempts().count())
                }
                return Pair(result, true)
            }
        }
    }
}
