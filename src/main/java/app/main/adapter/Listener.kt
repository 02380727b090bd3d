/*
 * Type of ClickDispatcher's callback, set through setOnSingleViewClickListener.
 */
package app.main.adapter

/**
 * Receives the position of a clicked row; does nothing unless overridden.
 */
interface Listener {
    fun onItemClick(position: Int) {}
}
