/*
 * Displays services as RecyclerView rows: each holder inflates item_service and applies a bold
 * font once, and each bind sets the name, loads the photo with Glide and attaches a
 * ServiceClickListener for that service. Binding also copies the constructor's listener into the
 * shared companion field.
 */
package unnamed

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import seltevio.watan.R
import seltevio.watan.model.Service
import com.bumptech.glide.Glide

class ServiceAdapter(val services: ArrayList<Service>, val listener: OnServiceClickListener) :
    RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>() {

    override fun getItemCount(): Int {
        return services.size
    }

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
        clickListener = listener
        val service = services[position]
        holder.nameView.text = service.name
        // Any exception from the load is swallowed, so the bind still finishes and the row keeps
        // whatever image its view already had.
        try {
            Glide.with(holder.itemView.context).load(service.photo).into(holder.imageView)
        } catch (e: Exception) {
        }
        // A new click listener is set on every bind, so a recycled row reports the service it
        // currently shows.
        holder.itemView.setOnClickListener(ServiceClickListener(service, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_service, parent, false)
        return ServiceViewHolder(view)
    }

    class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.textview_name)
        val imageView = view.findViewById<ImageView>(R.id.imageview)
        init {
            // Loaded once per view holder rather than per bind; a missing asset makes holder
            // creation throw.
            val font = Typeface.createFromAsset(itemView.context.assets, "fonts/CairoBold700.ttf")
            nameView.typeface = font
        }
    }

    interface OnServiceClickListener {
        fun onServiceClick(service: Service)
    }

    companion object {
        // Listener of the most recently bound adapter, used by the item click handler.
        var clickListener: OnServiceClickListener? = null
    }
}
