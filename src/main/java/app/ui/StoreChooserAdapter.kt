package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import org.tornenex.android.R

/**
 * The stores a track can be searched in. Each item is the store's value (a string resource id);
 * its row shows the store's name.
 */
class StoreChooserAdapter(private val context: Context) : BaseAdapter() {
    private val stores = intArrayOf(R.string.valueGoogle, R.string.valueAmazon)
    private val names = intArrayOf(R.string.storeGoogle, R.string.storeAmazon)

    override fun getCount() = stores.size

    override fun getItem(position: Int): Any = stores[position]

    override fun getItemId(position: Int) = stores[position].toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        (view as TextView).setText(names[position])
        return view
    }
}
