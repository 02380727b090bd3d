/*
 * Maps an adapter view type to the holder class used for it.
 */
package app.main.adapter

interface HolderClassProvider<T> {

    fun getHolderClass(viewType: Int): Class<out BaseViewHolder<T>>
}
