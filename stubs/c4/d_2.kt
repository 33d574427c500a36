// Stand-in for the app's charsets.
package c4

object d_2 {
    val b = Charsets.UTF_8
}
