/*
 * Shows each SearchQuery in filterList as a card with up to ten key and value rows, a check box
 * drawn on logo, a divider colour picked by position, and touch and click hooks. Only entries
 * whose key is in selectedKeys are shown, and their values are URL-decoded in place when they
 * contain percent escapes. context is taken from the first parent passed to onCreateViewHolder and
 * is then used for colours in every bind. Row clicks, icon touches and check box taps are handed
 * to ItemClickListener, TooltipTouchListener and RowCheckListener, and each of them gets this
 * adapter.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R

class DataListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * One LayoutParams object is shared by every row: full width, with height wrapping the
     * content. It is needed because the rows are inflated with a null parent, which drops the
     * layout params from the XML root.
     */
    private val itemLayoutParams =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var rvItemClickListener: OnItemClickListener<SearchQuery>

    lateinit var context: Context

    var filterList: MutableList<SearchQuery> = mutableListOf()
    /**
     * An empty list leaves all ten slots hidden on every card.
     */
    var selectedKeys: MutableList<String> = mutableListOf()
    var tooltipListener: TooltipListener? = null

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DataListViewHolder
        val item = filterList[position]


        viewHolder.binding.run {

            // Rows are recycled, so all slots are hidden first. Otherwise slots filled for an
            // earlier item would stay visible.
            itemOne.visibility = View.GONE
            itemThree.visibility = View.GONE
            itemFour.visibility = View.GONE
            itemFive.visibility = View.GONE
            itemSix.visibility = View.GONE
            itemSeven.visibility = View.GONE
            itemEight.visibility = View.GONE
            itemNine.visibility = View.GONE
            itemTen.visibility = View.GONE
            itemTwo.visibility = View.GONE

            // checked is a string compared to "true" without regard to case. Any other value,
            // including an empty one, shows the unselected box, and setImageResource(0) clears the
            // tick.
            if (item.checked.equals("true", ignoreCase = true)) {
                logo.setBackgroundColor(ContextCompat.getColor(context, R.color.appColor))
                logo.setImageResource(R.drawable.tick)
            }
            else{
                logo.setBackgroundResource(R.drawable.checkbox_unselected)
                logo.setImageResource(0)
            }

            // count is the entry's index among all items, not among the shown ones, because it
            // grows at the end of every loop pass. With items [a, b, c] and only c selected, c
            // gets count 2 and lands in the Four slot while One and Three stay hidden. Entries
            // past index 9 are never shown.
            var count = 0
            item.items.forEach {
                if (selectedKeys.contains(it.key)) {
                    try {
                        val rawValue = it.value
                        // Decodes only when a %XX escape is present, for example "a%20b" becomes
                        // "a b". The decoded text is written back into the item, so later binds
                        // read the decoded value.
                        if (Regex("%[0-9a-fA-F]{2}").containsMatchIn(rawValue)) {
                            it.value = Uri.decode(rawValue)
                        }
                    }
                    catch (e:Exception){
                        // keep the value as it is when it cannot be decoded
                    }

                    // Counts 0 to 8 fill slots One, Three, Four and so on up to Ten, and count 9
                    // fills slot Two.
                    when (count) {
                        0 -> {
                            itemOne.visibility = View.VISIBLE
                            titleOne.text = it.key
                            valueOne.text = it.value
                        }
                        1 -> {
                            itemThree.visibility = View.VISIBLE
                            titleThree.text = it.key
                            valueThree.text = it.value
                        }
                        2 -> {
                            itemFour.visibility = View.VISIBLE
                            titleFour.text = it.key
                            valueFour.text = it.value
                        }
                        3 -> {
                            itemFive.visibility = View.VISIBLE
                            titleFive.text = it.key
                            valueFive.text = it.value
                        }
                        4 -> {
                            itemSix.visibility = View.VISIBLE
                            titleSix.text = it.key
                            valueSix.text = it.value
                        }
                        5 -> {
                            itemSeven.visibility = View.VISIBLE
                            titleSeven.text = it.key
                            valueSeven.text = it.value
                        }
                        6 -> {
                            itemEight.visibility = View.VISIBLE
                            titleEight.text = it.key
                            valueEight.text = it.value
                        }
                        7 -> {
                            itemNine.visibility = View.VISIBLE
                            titleNine.text = it.key
                            valueNine.text = it.value
                        }
                        8 -> {
                            itemTen.visibility = View.VISIBLE
                            titleTen.text = it.key
                            valueTen.text = it.value
                        }
                        9 -> {
                            itemTwo.visibility = View.VISIBLE
                            titleTwo.text = it.key
                            valueTwo.text = it.value
                        }
                    }
                }
                count++
            }

            // Seven colours cycle by position, for example position 9 gives 9 % 7 = 2, which is
            // yellow. If adapterPosition is -1, no branch matches and the divider keeps its
            // earlier colour.
            when (viewHolder.adapterPosition % 7) {
                0 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cyan))
                1 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.orange))
                2 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow))
                3 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.green))
                4 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                5 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.purple))
                6 -> divider.setBackgroundColor(ContextCompat.getColor(context, R.color.pink))
            }

            // The position and item are captured at bind time, and mode 0 is passed to the
            // listener.
            root.setOnClickListener(
                ItemClickListener(
                    this@DataListAdapter,
                    position,
                    item,
                    0
                )
            )

            icon.setOnTouchListener(TooltipTouchListener(this@DataListAdapter, item))
            logo.setOnClickListener(RowCheckListener(item, viewHolder,this@DataListAdapter))


        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Assigned only once, so every later bind uses the first parent's context.
        if (!::context.isInitialized) context = parent.context

        return DataListViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.data_list_item,
                null,
                false
            )
        ).apply { binding.root.layoutParams = itemLayoutParams }
    }

    inner class DataListViewHolder(val binding: DataListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Lets other code show a tooltip for an item at a given view and side, and hide it again.
     */
    interface TooltipListener {
        fun onTooltipRequested(view: View, position: ViewTooltip.Position, item: SearchQuery)

        fun onTooltipHide()
    }
}
