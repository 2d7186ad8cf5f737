package unnamed

/** A click on the row at [position] of a list, with its item. */
interface OnItemClickListener<in T> {
    fun onItemClick(position: Int, data: T)
}
