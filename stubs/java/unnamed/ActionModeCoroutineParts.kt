package unnamed

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Stands in for the Compose text-toolbar and popup-menu pieces and the content loader that
 * ActionModeCoroutine calls.
 */

interface TextMenuHost

class ActionModeToolbar(@JvmField val view: View) : TextMenuHost {
    @JvmField val session = Session()
    @JvmField var callbackTransform: ((ActionModeCallbacks) -> ActionModeCallbacks?)? = null
    @JvmField var showRunnable: Runnable? = null
    @JvmField var hideRunnable: Runnable? = null
    @JvmField var actionMode: ActionMode? = null

    /** The toolbar's session; ended when its action mode is done. */
    class Session {
        var ended = false

        fun end() {
            ended = true
        }
    }
}

class ToolbarMenu

class ToolbarAction(val toolbar: ActionModeToolbar, val menu: ToolbarMenu, val kind: Int)

/** Completes when the action mode is destroyed. */
class ActionModeResult {
    val done = CompletableDeferred<Unit>()
}

class ActionModeCallbacks(
    val result: ActionModeResult,
    val onStart: ToolbarAction,
    val onEnd: ToolbarAction,
    val view: View,
)

class FloatingActionModeCallback(private val callbacks: ActionModeCallbacks) : ActionMode.Callback2() {
    /**
     * Adds no menu items and handles no clicks, so the floating toolbar opens empty. Compose's
     * text toolbar callback, by contrast, fills the menu with its copy, paste, cut and select-all
     * items and runs the chosen one.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false

    override fun onDestroyActionMode(mode: ActionMode) {
        callbacks.result.done.complete(Unit)
    }
}

/** Starts the floating action mode on the view's thread. */
class StartActionModeRunnable(
    private val toolbar: ActionModeToolbar,
    private val callbacks: ActionModeCallbacks,
    private val result: ActionModeResult,
    private val kind: Int,
) : Runnable {
    override fun run() {
        toolbar.actionMode = toolbar.view.startActionMode(FloatingActionModeCallback(callbacks), ActionMode.TYPE_FLOATING)
    }
}

/** Finishes the action mode on the view's thread. */
class ToolbarRunnable(private val kind: Int, private val toolbar: ActionModeToolbar) : Runnable {
    override fun run() {
        toolbar.actionMode?.finish()
    }
}

/** Completes when the menu is dismissed. */
class MenuSession {
    val dismissed = CompletableDeferred<Unit>()
}

class PopupMenuHost : TextMenuHost {
    val currentMenu = MutableStateFlow<MenuSession?>(null)
}

interface LoadResult

class LoadError(val error: Throwable, val attempts: Int) : LoadResult

interface ContentSource {
    fun load(force: Boolean): LoadResult

    fun attempts(): List<Any?>
}
