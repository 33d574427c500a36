// Stand-in for the app's map helper.
package l3

object f0_2 {
    fun <K, V> c(vararg pairs: Pair<K, V>) = mapOf(*pairs)
}
