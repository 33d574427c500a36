// Stand-in for the app's task library: a task, and one made of child tasks.
package rs.lib.mp.task

abstract class j_2 {
    var error: Throwable? = null
    val onFinishSignal = FinishSignal()

    fun start() = doStart()

    protected abstract fun doStart()

    protected fun finish(e: Throwable? = null) {
        error = e
        onFinishSignal.forEach { it() }
    }
}

class FinishSignal : ArrayList<() -> Unit>() {
    fun b(listener: () -> Unit) = add(listener)

    fun c(listener: () -> Unit) = b(listener)
}

// Ends when its last child has ended, also one that a listener adds.
abstract class b_2 : j_2() {
    private var running = 0

    fun add(task: j_2) {
        running++
        task.onFinishSignal.b { if (--running == 0) finish() }
        task.start()
    }
}
