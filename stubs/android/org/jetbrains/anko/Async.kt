// Stands in for anko-commons' doAsync and AnkoAsyncContext (org.jetbrains.anko), which no package registry serves:
// the task runs off the main thread, on a pool thread, with the receiver held weakly in its context.
package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val executor = Executors.newCachedThreadPool()

/** A throwable from the task goes to exceptionHandler if there is one, otherwise it fails the returned Future. */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    /**
     * With no handler the Future fails; Anko's default handler prints the stack trace instead.
     */
    val context = AnkoAsyncContext(WeakReference(this))
    return executor.submit(Callable {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler == null) throw thr
            exceptionHandler(thr)
        }
    })
}
