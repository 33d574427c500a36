// Stand-in for the app's clock and log.
package i6

object Clock {
    // Lets a test age cached data.
    var shift = 0L

    fun now() = System.currentTimeMillis() + shift
}

object Log {
    fun d(tag: String, message: String) = System.err.println("$tag: $message")
}
