/*
 * Caches the latest radar authentication and capabilities and requires the main thread to read or
 * set capabilities. load() builds the server URL and credentials from debug options or remote
 * config, runs a single CapabilitiesLoadTask, and copies whichever parts of its result are present
 * into these fields.
 */
package yo.lib.mp.model.radar

import b7.q_2

import c4.d_2

import i6.Clock
import i6.Log

import m7.MainThread

import rs.lib.mp.task.Task

import yo.lib.mp.model.YoModel
import yo.lib.mp.model.options.DebugOptions

class YoRadar {

    companion object {
        const val LOG_TAG = "YoRadar"

        /**
         * Returns null when decoding yields null or throws; load() turns that null into an empty
         * string.
         */
        fun parseConfigString(input: String) : String? {
            try {
                val data = q_2.a.a(input) ?: return null
                xorBytes(data)
                return String(data, d_2.b)
            }
            catch (e: Exception){
                return null
            }
        }

        private fun xorBytes(bytes: ByteArray){
            val key = "Add your photo to YoWindow"
            for (i in bytes.indices) {
                val b = bytes[i].toInt()
                val k = key[i % key.length].code
                (b xor k).toByte()
            }
        }
    }

    var authenticationData: AuthenticationData? = null
        private set
    // Cached capabilities are treated as missing after 15 minutes
    var capabilities: Capabilities? = null
        get() {
            MainThread.check()
            val c = field ?: return null
            // For example, capabilities stamped at 1_000_000 are returned up to 1_899_999 and read
            // as null from 1_900_000 on, while the stored value itself is kept.
            if (Clock.now() - c.timestamp >= 900_000L) {
                return null
            }
            return c
        }
        private set(value) {
            MainThread.check()
            Log.d(LOG_TAG,"capabilities updated")
            field = value
        }

    private var loadTask: CapabilitiesLoadTask? = null

    val isLoading: Boolean
        get() = loadTask != null

    fun load(): Task {
        // A call made while a load is running gets the same task back instead of starting a second
        // one.
        if (loadTask != null){
            return loadTask!!
        }
        // The debug URL takes precedence over remote config, and with neither set the task gets an
        // empty base URL.
        val baseUrl = DebugOptions.mapServerUrl ?: YoModel.remoteConfig.getString("foreca_radar_base_url") ?: ""
        val user = parseConfigString(YoModel.remoteConfig.getString("network_id_new") ?: "") ?: ""
        val password = parseConfigString(YoModel.remoteConfig.getString("content_provider_id_new") ?: "") ?: ""
        val task = CapabilitiesLoadTask(baseUrl, user, password)
        loadTask = task
        task.onFinishSignal.add {
            // This is cleared before the handler runs, so isLoading is already false during finish
            // handling.
            loadTask = null
            handleLoadTaskFinished(task)
        }
        task.start()
        return task
    }

    private fun handleLoadTaskFinished(task: CapabilitiesLoadTask) {
        val result = task.result ?: return
        // Each part is applied only when present, so a run that got a token but no capabilities
        // updates the token and keeps the earlier capabilities.
        result.authenticationData?.let {
            authenticationData = it
        }
        result.capabilities?.let {
            capabilities = it
        }
    }

}
