// Stand-in for the remote config service: values that the app puts in it.
package remoteconfig

class RemoteConfig : HashMap<String, String>() {
    fun getString(key: String) = get(key)
}
