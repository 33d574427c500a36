/*
 * Tests YoRadar and CapabilitiesLoadTask against a local StubRadarServer, making every model call
 * through MainThread. Each test fills remote config with putRadarConfig and waits for the load
 * task to finish. It then reads the results on the main thread. tearDown stops the server and
 * resets the debug URL and the clock shift, because both are global objects that would otherwise
 * leak into later tests.
 */
package yo.lib.mp.model.radar

import i6.Clock
import m7.MainThread
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import putRadarConfig
import radarserver.StubRadarServer
import yo.lib.mp.model.options.DebugOptions

class YoRadarTest {
    private val server = StubRadarServer("user", "pass", """{"images":[{"id":"rain"}]}""")
    private val radar = YoRadar()

    private fun load(url: String = server.baseUrl, password: String = "pass", whileLoading: () -> Unit = {}) {
        putRadarConfig(url, "user", password)
        // awaitTask waits for the task that load() returns, while whileLoading runs right after
        // load() on the main thread, so the task is still running then.
        MainThread.awaitTask { radar.load().also { whileLoading() } }
    }

    @AfterEach
    fun tearDown() {
        server.stop()
        DebugOptions.mapServerUrl = null
        Clock.shift = 0
    }

    @Test
    fun loadGetsTokenAndLayersFromDebugUrl() {
        DebugOptions.mapServerUrl = server.baseUrl
        // With an empty config URL, the server can only be reached through
        // DebugOptions.mapServerUrl. A second load() during loading is expected to give back the
        // same task.
        load(url = "") { assertTrue(radar.isLoading); assertSame(radar.load(), radar.load()) }
        MainThread.call {
            val auth = radar.authenticationData!!
            assertEquals("Bearer ${auth.accessToken}", auth.authHeaderValue)
            assertEquals("""[{"id":"rain"}]""", radar.capabilities!!.capabilitiesData.images.toString())
        }
    }

    @Test
    fun failedLoadKeepsEarlierData() {
        load()
        val before = MainThread.call { radar.authenticationData to radar.capabilities!! }
        // The wrong password makes the stub answer 401 to the token request, and the earlier auth
        // and capabilities objects are expected to stay unchanged.
        load(password = "wrong")
        MainThread.call { assertEquals(before, radar.authenticationData to radar.capabilities) }
    }

    @Test
    fun badCapabilitiesKeepAuthData() {
        val bad = StubRadarServer("user", "pass", """{"layers":[]}""")
        // The token request succeeds, but the capabilities reply has no images array, so the
        // result should keep the auth data with null capabilities.
        val task = MainThread.awaitTask { CapabilitiesLoadTask(bad.baseUrl, "user", "pass").apply { start() } }
        bad.stop()
        assertNotNull(task.result!!.authenticationData)
        assertNull(task.result!!.capabilities)
    }

    @Test
    fun capabilitiesExpireAfter15Minutes() {
        load()
        // 900_000 ms is 15 minutes, and this much clock shift is expected to make the capabilities
        // read as null.
        Clock.shift = 900_000L
        MainThread.call { assertNull(radar.capabilities) }
    }

    @Test
    fun parseConfigStringRejectsNonBase64() = assertNull(YoRadar.parseConfigString("not base64!"))
}
