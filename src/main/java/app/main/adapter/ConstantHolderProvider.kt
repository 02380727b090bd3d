/*
 * Returns one fixed holder class for every view type and ignores the type argument.
 */
package app.main.adapter

class ConstantHolderProvider<T>(private val holderClass: Class<out BaseViewHolder<T>>) :
    HolderClassProvider<T> {

    override fun getHolderClass(viewType: Int): Class<out BaseViewHolder<T>> {
        return holderClass
    }
}
