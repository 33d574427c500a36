// Stand-in for the app's task library: a task, and one made of child tasks.
package rs.lib.mp.task

abstract class Task {
    var error: Throwable? = null
    val onFinishSignal = ArrayList<() -> Unit>()

    fun start() = doStart()

    protected abstract fun doStart()

    protected fun finish(e: Throwable? = null) {
        error = e
        onFinishSignal.forEach { it() }
    }
}

// Ends when its last child has ended, also one that a listener adds.
abstract class CompositeTask : Task() {
    private var running = 0

    fun add(task: Task) {
        running++
        task.onFinishSignal.add { if (--running == 0) finish() }
        task.start()
    }
}
