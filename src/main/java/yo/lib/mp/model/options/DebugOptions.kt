/*
 * Holds a process-wide, mutable map server URL override that stays null until some code sets it.
 */
package yo.lib.mp.model.options

object DebugOptions {
    var mapServerUrl: String? = null
}
