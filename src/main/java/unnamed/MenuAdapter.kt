/*
 * Binds menu entries to icon-and-title rows and publishes this adapter's callback in a shared
 * companion field on every bind. The click handler itself receives only the entry and the number
 * 0.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Menu

/** The profile tab's menu grid; a tap hands the entry to the last bound adapter's callback. */
class MenuAdapter(val items: ArrayList<Menu>, val callback: MenuSelectionCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Shared by every MenuAdapter instance: whichever adapter bound a row last owns it, so two
         * live menus would route taps to one callback.
         */
        var menuSelectionCallback: MenuSelectionCallback? = null
    }

    interface MenuSelectionCallback {
        fun onMenuSelected(menu: Menu)
    }

    class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.imageview_icon)
        val title: TextView = view.findViewById(R.id.textview_title)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MenuViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder makes only MenuViewHolder.
        holder as MenuViewHolder
        menuSelectionCallback = callback
        val menu = items[position]
        holder.title.text = menu.title
        // The screen builds each entry with its icon in the third place.
        holder.icon.setImageResource(menu.icon)
        holder.itemView.setOnClickListener(ClickHandler2(menu, 0))
    }
}
