/*
 * Runnable that shows the given count as text in the activity's loading-count view.
 */
package sas.sipremcol.co.mar.activities

class CountTextRunnable(private val task: LoadInformationTask, private val count: Int) :
    Runnable {

    override fun run() {
        task.activity.textViewLoadingCount.text = count.toString()
    }
}
