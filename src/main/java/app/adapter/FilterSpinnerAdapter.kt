/*
 * Backs a spinner with a plain list of strings: the closed spinner and its drop-down both show
 * items[position] as text, each through the platform's matching simple layout.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Options of a show filter spinner (hosts or show titles), the first being the "all" label.
 */
class FilterSpinnerAdapter(context: Context) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    @JvmField
    var items: List<String> = emptyList()

    @JvmField
    var selectedPosition = -1

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_item, position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent)

    /**
     * Reuses convertView when given and inflates only otherwise; the cast holds because both
     * platform layouts have a TextView root, and position must be below items.size.
     */
    private fun row(layout: Int, position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView ?: inflater.inflate(layout, parent, false)).also {
            (it as TextView).text = items[position]
        }
}
