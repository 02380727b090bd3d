/*
 * Adapter for a fixed list of items. The holder class chosen by view type decides both the row
 * layout and how the data is shown.
 */
package app.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds items to holders from holderProvider; each holder class names its row layout in @ItemType
 * and takes the row view in its constructor. A row's single click goes to callback.
 */
class ClickDispatcher(private val items: List<*>, private val holderProvider: HolderClassProvider<*>) :
    RecyclerView.Adapter<BaseViewHolder<*>>() {

    var callback: Listener? = null

    fun setOnSingleViewClickListener(listener: Listener) {
        callback = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // getItemViewType is not overridden here, so viewType is RecyclerView's default of 0.
        val holderClass = holderProvider.getHolderClass(viewType)
        // A holder class without @ItemType fails here with a NullPointerException.
        val layout = holderClass.getAnnotation(ItemType::class.java)!!.value
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return holderClass.getConstructor(View::class.java).newInstance(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as BaseViewHolder<Any?>).data = items[position]
        holder.position = position
        // Data and position are set before bind, which reads them.
        holder.bind()
        // A new listener replaces the previous one on each bind.
        holder.itemView.setOnClickListener(ViewHolderClickListener(this, holder))
    }
}
