/*
 * Fetches radar capabilities in two chained HTTP steps run inside one composite task. A POST to
 * the auth URL yields an access token, and only after that succeeds is a GET for capabilities
 * sent, carrying the token as a Bearer header. The shared result is created after the auth step
 * and receives capabilities after the second step, so a caller may find it null, holding auth
 * only, or holding both. A failed, empty or unparsable response ends the chain without any further
 * request.
 */
package yo.lib.mp.model.radar

import b7.HttpPostTask
import b7.HttpTask
import b7.HttpTasks

import i6.Clock
import i6.Log

import rs.lib.mp.json.JsonUtil

class CapabilitiesLoadTask(private val baseUrl: String, private val user: String, private val password: String) : rs.lib.mp.task.CompositeTask() {

    /**
     * Stays null unless authentication returned a non-empty access token.
     */
    var result: CapabilitiesLoadTaskResult? = null
        private set

    override fun doStart() {
        requestAuthToken()
    }

    private fun requestAuthToken() {
        Log.d(YoRadar.LOG_TAG, "requestAuthToken")
        val authRequestUrl = RadarServer.buildAuthUrl(baseUrl, user, password)
        // The auth request has an empty body, and the credentials go only into the URL built
        // above.
        val t = HttpTasks.post(authRequestUrl, "")
        t.onFinishSignal.add {
            handleAuthTaskFinish(t)
        }
        add(t)
    }

    private fun handleAuthTaskFinish(t: HttpPostTask) {
        Log.d(YoRadar.LOG_TAG, "handleAuthTaskFinish error=${error}, response empty=${t.text.isNullOrEmpty()}")
        if (t.error != null){
            return
        }
        val response = t.text
        if (response.isNullOrEmpty()) return
        val json = JsonUtil.parse(response)
        val authenticationData = AuthenticationData.parseJson(json)
        if (authenticationData == null || authenticationData.accessToken.isNullOrEmpty()){
            Log.d(YoRadar.LOG_TAG, "auth token missing")
            return
        }
        // The stamp time and the ready "Bearer <token>" header are stored with the token so later
        // requests can reuse them.
        authenticationData.timestamp = Clock.now()
        authenticationData.authHeaderValue = "Bearer ${authenticationData.accessToken}"
        // This must be assigned before requestCapabilities runs, because its checkNotNull reads
        // the header from result and would throw otherwise.
        result = CapabilitiesLoadTaskResult(authenticationData, null)
        requestCapabilities()
    }

    private fun requestCapabilities(){
        Log.d(YoRadar.LOG_TAG, "requestCapabilities")
        val capsRequestUrl = RadarServer.buildCapabilitiesUrl(baseUrl)
        val t = HttpTasks.get(capsRequestUrl)
        val authHeaderValue = checkNotNull(result?.authenticationData?.authHeaderValue)
        t.setHeaders(mapOf("Authorization" to authHeaderValue))
        t.onFinishSignal.add {
            handleCapsTaskFinish(t)
        }
        add(t)
    }

    private fun handleCapsTaskFinish(t: HttpTask) {
        Log.d(YoRadar.LOG_TAG, "handleCapsTaskFinish error=${error}, response empty=${t.text.isNullOrEmpty()}")
        if (t.error != null) return
        val response = t.text
        if (response.isNullOrEmpty()) {
            Log.d(YoRadar.LOG_TAG, "handleCapsTaskFinish response null or empty")
            return
        }
        val json = JsonUtil.parse(response)
        val capabilitiesData = CapabilitiesData.parseJson(json)
        if (capabilitiesData == null) {
            Log.d(YoRadar.LOG_TAG, "handleCapsTaskFinish invalid json")
            return
        }
        // The fetch time stored here is what YoRadar compares against to expire these
        // capabilities.
        val capabilities = Capabilities(capabilitiesData, Clock.now())
        result?.capabilities = capabilities
    }

}
