/*
 * Shows transformer items in a RecyclerView. Selecting a row checks its radio button and expands
 * its CT/MT input panel, and the previously expanded panel collapses. viewLast and lastChecked
 * carry the current expanded row and the last toggled button across bind calls, click handlers and
 * forceCheckItem. forceCheckItem sets a one-shot forceCheck flag, which bind and onBindViewHolder
 * turn into an expanded, checked and focused row before clearing it. Selections and CT/MT
 * validations are reported through the optional Listener.
 */
package sas.sipremcol.co.mar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import sas.sipremcol.co.mar.R
import sas.sipremcol.co.mar.models.forAdapters.ItemTransfo

class TransfoListAdapter(
    private var dataSet: MutableList<ItemTransfo>
) : RecyclerView.Adapter<TransfoListAdapter.TransfoViewHolder>() {

    private var listener: Listener? = null
    private var context: Context? = null
    /**
     * Item view whose CT/MT panel was shown last; unMarkTrafo and the selection handlers use it to
     * collapse that panel.
     */
    private var viewLast: View? = null
    /**
     * Radio button changed most recently; it is set to the opposite of the new state whenever any
     * button changes.
     */
    private var lastChecked: CompoundButton? = null

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun getItemId(position: Int): Long = position.toLong()

    inner class TransfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        private val textViewPrimary: TextView = itemView.findViewById(R.id.textView_primary)
        private val textViewSecondary: TextView = itemView.findViewById(R.id.textView_secondary)
        private val textViewDistance: TextView = itemView.findViewById(R.id.textView_distance)
        val linearCtMt: LinearLayout = itemView.findViewById(R.id.linear_ctmt)


        fun bind(itemTransfo: ItemTransfo) {
            val textS = itemTransfo.direccion
            // Distance is truncated to whole metres, so 152.8 shows as "152m".
            val textD = itemTransfo.distancia.toInt().toString() + "m"
            textViewPrimary.text = "Transformador"
            textViewSecondary.text = textS
            textViewDistance.text = textD
            // A forced item expands its panel and becomes viewLast during binding.
            if (itemTransfo.forceCheck) {
                linearCtMt.visibility = LinearLayout.VISIBLE
                viewLast = itemView
            }
        }
    }

    interface Listener {
        fun onClickItem(itemTransfo: ItemTransfo, position: Int)
        fun onClickValidarItem(itemTransfo: ItemTransfo, position: Int, ct: String, mt: String)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setItems(mutableList: MutableList<ItemTransfo>) {
        dataSet = mutableList
        notifyDataSetChanged()
    }

    /**
     * Items are matched with equals. With no match, pos stays 0 and row 0 is rebound; with several
     * matches, the last index wins. Any open panel is collapsed before the rebind shows the forced
     * row.
     */
    fun forceCheckItem(itemTransfo: ItemTransfo) {
        var pos = 0
        dataSet.forEachIndexed { i, item ->
            if (itemTransfo == item) {
                itemTransfo.forceCheck = true
                pos = i
            }
        }
        viewLast?.let {
            unMarkTrafo()
        }
        notifyItemChanged(pos)
    }

    fun unMarkTrafo() {
        // viewLast must be non-null here, otherwise the !! throws.
        viewLast!!.findViewById<LinearLayout>(R.id.linear_ctmt).visibility = View.GONE
        viewLast!!.findViewById<RadioButton>(R.id.radioButton).isChecked = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransfoViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transfo, parent, false)
        return TransfoViewHolder(view)
    }

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: TransfoViewHolder, position: Int) {
        val itemTransfo = dataSet[position]
        holder.bind(itemTransfo)
        // Listeners are set again on every bind and capture this bind's item and position.
        holder.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            lastChecked?.isChecked = !isChecked

            buttonView.isChecked = isChecked
            lastChecked = buttonView as RadioButton?
            listener?.onClickItem(itemTransfo, position)

            if (isChecked) {
                holder.radioButton.isChecked = true
                viewLast?.let {
                    it.findViewById<LinearLayout>(R.id.linear_ctmt).visibility = LinearLayout.GONE
                }
                viewLast = holder.itemView
                holder.linearCtMt.visibility = LinearLayout.VISIBLE
            }
        }
        // If the radio was unchecked, checking it also fires the checked-change listener above,
        // which reports onClickItem.
        holder.itemView.setOnClickListener {
            holder.radioButton.isChecked = true

            viewLast?.let {
                it.findViewById<LinearLayout>(R.id.linear_ctmt).visibility = LinearLayout.GONE
            }
            viewLast = holder.itemView
            holder.linearCtMt.visibility = LinearLayout.VISIBLE
        }

        holder.itemView.findViewById<MaterialButton>(R.id.materialButton_validar)
            .setOnClickListener {
                // Validation is reported only when both the CT and MT fields are non-empty; the
                // values are uppercased, so "ab12" is sent as "AB12".
                if (holder.itemView.findViewById<TextInputEditText>(R.id.textInputEditText_ct).text!!.toString() != "" && holder.itemView.findViewById<TextInputEditText>(
                        R.id.textInputEditText_mt
                    ).text!!.toString() != ""
                ) {
                    listener?.onClickValidarItem(
                        itemTransfo, position,
                        holder.itemView.findViewById<TextInputEditText>(R.id.textInputEditText_ct).text!!.toString()
                            .uppercase(), holder.itemView.findViewById<TextInputEditText>(R.id.textInputEditText_mt).text!!.toString()
                            .uppercase()
                    )
                }
            }
        // forceCheck is cleared right after use, so later rebinds of this row don't force it
        // again.
        if (itemTransfo.forceCheck) {
            holder.radioButton.isChecked = true
            dataSet[position].forceCheck = false
            holder.linearCtMt.requestFocus()
        }
    }
}
