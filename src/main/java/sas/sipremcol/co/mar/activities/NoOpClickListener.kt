/*
 * Dialog click listener that ignores the click and does nothing.
 */
package sas.sipremcol.co.mar.activities

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
