/*
 * Restarts the activity: its launching intent is read before finish() and reused, so the new
 * instance gets the same extras.
 */
package sas.sipremcol.co.mar.activities

import android.content.DialogInterface

class ReinitClickListener(private val callback: MapReadyCallback) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val mIntent = callback.activity.intent
        callback.activity.finish()
        callback.activity.startActivity(mIntent)
    }
}
