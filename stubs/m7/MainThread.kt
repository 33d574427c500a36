// Stand-in for the app's main thread, on which the model runs and tasks end.
package m7

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import rs.lib.mp.task.Task

object MainThread {
    private var thread: Thread? = null
    private val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true; thread = this } }

    fun check() = check(Thread.currentThread() === thread) { "not on the main thread" }

    fun <T> call(block: () -> T): T = executor.submit(block).get()

    // Runs block on the main thread and waits for the task that it starts.
    fun <T : Task> awaitTask(block: () -> T): T {
        val done = CompletableFuture<T>()
        call { block().apply { onFinishSignal.add { done.complete(this) } } }
        return done.get(10, TimeUnit.SECONDS)
    }
}
