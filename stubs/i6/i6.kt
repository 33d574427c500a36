// Stand-in for the app's clock and log.
package i6

object a_2 {
    // Lets a test age cached data.
    var shift = 0L

    fun f() = System.currentTimeMillis() + shift
}

object m_2 {
    fun h(tag: String, message: String) = System.err.println("$tag: $message")
}
