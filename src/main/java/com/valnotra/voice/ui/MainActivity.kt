/*
 * Shows the voice catalog and applies the user's choices through TextToSpeechViewModel and its
 * voice manager. Two spinners write the language and quality filters into the view model. A
 * combined flow over the view model's and the manager's state calls render, which rebuilds the
 * status line, the language list and the voice rows from current values. Each row's buttons call
 * back into the manager or the view model. The activity owns its ViewModelStore, so the view
 * model, its viewModelScope and every collector launched here end with this instance. Failures
 * land in the view model's error and show in the status line, and one-off messages arrive as
 * toasts.
 */
package com.valnotra.voice.ui

import android.app.Activity
import android.os.Bundle
import android.text.format.Formatter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.valnotra.voice.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.DownloadState
import unnamed.LoadModelRequest
import unnamed.MenuRefreshRunnable
import unnamed.PlayerActionTask
import unnamed.SupertonicBundleCoroutine
import unnamed.TextToSpeechViewModel
import unnamed.TrackHolder
import unnamed.ViewModelStartupTask
import unnamed.VoiceDownloader
import unnamed.VoiceEngine
import unnamed.VoiceGroup
import unnamed.VoiceListItem
import unnamed.runOnIo

/** The voice manager: language and quality filters, the voices with their actions, and the options menu. */
class MainActivity : Activity(), ViewModelStoreOwner {

    /**
     * Owned by this activity alone. onDestroy clears it, which also cancels viewModelScope and
     * every collector and job launched from this screen.
     */
    override val viewModelStore = ViewModelStore()
    lateinit var viewModel: TextToSpeechViewModel
    lateinit var status: TextView
    lateinit var languages: Spinner
    lateinit var rows: ArrayAdapter<VoiceListItem>
    /**
     * The language codes the spinner lists, without the leading "All languages" entry, so spinner
     * position p maps to shownLanguages[p - 1]. render replaces the adapter only when the view
     * model's list differs from this one.
     */
    var shownLanguages = listOf<String>()
    /**
     * The Supertonic state the options menu was last built for. render posts a menu refresh when
     * the flow's state differs, and item 3's label and action both read it.
     */
    var supertonicStatus: DownloadState? = null
    /**
     * Id of the manager's active voice, captured in render before the rows rebind so that bind can
     * mark the row "in use".
     */
    var activeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val vm = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[TextToSpeechViewModel::class.java]
        val manager = vm.getVoiceManager()
        viewModel = vm
        status = requireViewById(R.id.status)
        languages = requireViewById(R.id.language)
        // Position 0 is "All languages", so getOrNull(-1) gives null and clears the filter;
        // position 2 selects shownLanguages[1].
        languages.onItemSelectedListener = onSelected { vm._languageFilter.value = shownLanguages.getOrNull(it - 1) }
        val qualities = requireViewById<Spinner>(R.id.quality)
        // Entries follow VoiceGroup's declaration order after "All qualities", which is what lets
        // ordinal + 1 and position - 1 translate between the two.
        qualities.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf("All qualities") + VoiceGroup.values().map { it.name.lowercase() })
        // A null filter selects position 0, and a filter with ordinal 1 selects position 2.
        qualities.setSelection(vm.qualityFilter.value?.let { it.ordinal + 1 } ?: 0)
        qualities.onItemSelectedListener = onSelected { vm._qualityFilter.value = VoiceGroup.values().getOrNull(it - 1) }
        // The resource id 0 is never used for inflating, because getView is overridden without
        // calling super. Rows come from voice_row and are reused through convertView.
        rows = object : ArrayAdapter<VoiceListItem>(this, 0) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
                bind(getItem(position)!!, convertView ?: layoutInflater.inflate(R.layout.voice_row, parent, false))
        }
        requireViewById<ListView>(R.id.voices).adapter = rows
        vm.viewModelScope.launch {
            // The listed flows serve only as triggers: the combine transform returns Unit and
            // render reads current values itself. A change in filters, voices, selection, preview,
            // loading, error or progress therefore redraws the whole screen. Combine waits for
            // every flow's first value before the first render.
            combine(listOf(vm.availableLanguages, vm.languageFilter, vm.visibleVoices, vm.selectedVoiceName, vm.previewVoiceName,
                vm.loadingVoiceName, vm.isLoading, vm.error, manager.downloadProgressFlow, manager.supertonicProgressFlow,
                manager.supertonicStatusFlow)) { }.collect { render() }
        }
        vm.viewModelScope.launch {
            // Iterating the unlimited channel delivers each posted message once, in order, and
            // suspends until the next one arrives. The loop ends when the scope is cancelled.
            for (message in vm.events.messages) Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A plain Activity keeps no store across a configuration change: each instance clears its own.
        viewModelStore.clear()
    }

    /**
     * Rebuilds the screen from the state values current at call time. The combined flow drives it,
     * and a row's Use action also calls it directly.
     */
    fun render() {
        val vm = viewModel
        val manager = vm.getVoiceManager()
        val supertonic = manager.supertonicStatusFlow.value
        // An error takes precedence over loading, and loading takes precedence over the normal
        // status line.
        status.text = when {
            vm.error.value != null -> "Error: " + vm.error.value
            vm.isLoading.value -> "Loading voices…"
            else -> "In use: ${vm.selectedVoiceName.value ?: "none"} · Supertonic: " + when (supertonic) {
                DownloadState.DOWNLOADED -> "installed"
                // Progress is a fraction: 0.425 shows as "downloading 42%", since toInt truncates.
                DownloadState.DOWNLOADING -> "downloading ${(manager.supertonicProgressFlow.value * 100).toInt()}%"
                else -> "not installed"
            }
        }
        // Comparing the lists by content avoids resetting the adapter, and with it the spinner, on
        // every render.
        if (vm.availableLanguages.value != shownLanguages) {
            shownLanguages = vm.availableLanguages.value
            languages.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf("All languages") + shownLanguages)
        }
        // A null filter, or one missing from the list, gives indexOf -1 and so position 0, "All
        // languages".
        languages.setSelection(shownLanguages.indexOf(vm.languageFilter.value) + 1)
        activeId = manager.getActiveVoice()?.id
        // With auto-notify off, clear and addAll count as one change that notifyDataSetChanged
        // announces once, instead of a refresh after each call.
        rows.setNotifyOnChange(false)
        rows.clear()
        rows.addAll(vm.visibleVoices.value)
        rows.notifyDataSetChanged()
        // A changed Supertonic state posts MenuRefreshRunnable with this activity.
        // supertonicStatus then holds the state that onCreateOptionsMenu labels item 3 from.
        if (supertonic != supertonicStatus) {
            supertonicStatus = supertonic
            status.post(MenuRefreshRunnable(this, 0))
        }
    }

    /** Fills a row: the voice, its state, and its actions. */
    fun bind(item: VoiceListItem, row: View): View {
        val vm = viewModel
        val manager = vm.getVoiceManager()
        val v = item.display
        // A Supertonic voice shows the shared bundle's progress. Any other voice shows its own
        // entry in the per-id progress map, or 0 when it has none.
        val progress = if (v.engineType == VoiceEngine.SUPERTONIC) manager.supertonicProgressFlow.value else manager.downloadProgressFlow.value[v.id] ?: 0f
        row.requireViewById<TextView>(R.id.title).text =
            "${v.name} · ${v.language} · ${v.quality.name.lowercase()} · ${v.engineType.name.lowercase()}" + if (v.id == activeId) " · in use" else ""
        // The states are checked in order, so a row that is downloading says so even if it is also
        // marked downloaded. " · slow" is appended to any of them.
        row.requireViewById<TextView>(R.id.state).text = when {
            item.downloading -> "Downloading ${(progress * 100).toInt()}%"
            item.benchmarking -> "Measuring speed…"
            // A factor of 2.0 reads " · speed 2.0x"; with no measured factor nothing is added.
            item.downloaded -> "Downloaded" + (item.speedFactor?.let { " · speed %.1fx".format(it) } ?: "")
            else -> "Not downloaded" + if (v.size > 0) " · " + Formatter.formatShortFileSize(this, v.size) else ""
        } + if (item.slow) " · slow" else ""
        // The button is disabled while the voice downloads, so the row cannot start a second
        // download of it.
        button(row, R.id.download, if (item.downloaded) "Remove" else "Download", !item.downloading) {
            if (item.downloaded) manager.removeVoice(v) else download(v)
        }
        // A slow voice needs an explicit Enable, and PlayerActionTask gets 1 for that case and 0
        // otherwise. Only a downloaded voice can be chosen.
        button(row, R.id.select, if (item.slow) "Enable" else "Use", item.downloaded) {
            PlayerActionTask(vm, TrackHolder(v), if (item.slow) 1 else 0).run()
            // render runs at once to re-read the manager's active voice, which is not among the
            // combined flows.
            render()
        }
        // The Stop label covers both a playing preview and one that is still loading.
        val previewing = v.name == vm.previewVoiceName.value || v.name == vm.loadingVoiceName.value
        // Preview stays enabled for voices that are not downloaded; previewVoice receives the
        // downloaded flag along with the voice.
        button(row, R.id.preview, if (previewing) "Stop" else "Preview", true) { vm.previewVoice(v, item.downloaded) }
        button(row, R.id.play, "Play", item.downloaded) { vm.playVoice(v) }
        return row
    }

    /**
     * Sets the text, enabled state and listener on every bind, so a recycled row never keeps
     * another voice's label or action.
     */
    fun button(row: View, id: Int, label: String, enabled: Boolean, action: () -> Unit) {
        val button = row.requireViewById<Button>(id)
        button.text = label
        button.isEnabled = enabled
        button.setOnClickListener { action() }
    }

    /** Downloads a Piper voice, or the Supertonic bundle for null or a Supertonic voice; a failure is shown until the next download. */
    fun download(voice: LoadModelRequest?) = viewModel.viewModelScope.launch {
        val manager = viewModel.getVoiceManager()
        // Clearing the error first makes an earlier failure disappear as soon as a new download
        // starts.
        viewModel._error.value = null
        // A null voice (the menu's Download Supertonic) and any Supertonic voice both fetch the
        // whole bundle.
        val job = if (voice == null || voice.engineType == VoiceEngine.SUPERTONIC) SupertonicBundleCoroutine(manager, null, 0)
            else VoiceDownloader(manager, voice, null, 1)
        // A non-null result carries the failure. Only then is the error set, and the combined flow
        // shows it in the status line.
        runOnIo(job)?.let { viewModel._error.value = "Download failed: ${it.message}" }
    }

    /**
     * Ids 1 to 3 are the ones onOptionsItemSelected handles. Item 3's label depends on
     * supertonicStatus, so the menu has to be rebuilt when that state changes.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 1, 0, "Refresh")
        menu.add(0, 2, 0, "Benchmark")
        menu.add(0, 3, 0, if (supertonicStatus == DownloadState.DOWNLOADED) "Delete Supertonic" else "Download Supertonic")
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val vm = viewModel
        when (item.itemId) {
            // Refresh launches ViewModelStartupTask as the coroutine body in the view model's
            // scope.
            1 -> vm.viewModelScope.launch(block = ViewModelStartupTask(vm, null, 4))
            2 -> vm.viewModelScope.launch { vm.runBenchmark() }
            // Item 3 acts on the state the menu was built for: it deletes an installed bundle or
            // downloads a missing one.
            3 -> if (supertonicStatus == DownloadState.DOWNLOADED) vm.getVoiceManager().deleteSupertonic() else download(null)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Adapts a position callback to OnItemSelectedListener. Setting a spinner's adapter or
     * selection in code can fire it too, not only a tap.
     */
    fun onSelected(action: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) = action(position)
        override fun onNothingSelected(parent: AdapterView<*>) {}
    }
}
