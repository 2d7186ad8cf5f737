/*
 * Binds ParcelableKeyValue rows into the dataview layout, with the key as each row's title. Rows
 * keyed "Enclosure" split their value on "|" and fill up to ten attachment slots, each with a PDF
 * icon when it applies and a click listener. Any other key shows its value as plain text in the
 * first slot with clicks disabled. Because holders are recycled, every bind resets the visibility
 * and click state that the previous row may have left.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyralia.mas.R
import java.util.Locale

class AttachmentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every element must be a ParcelableKeyValue, or the cast in onBindViewHolder throws; the
     * count comes from this list.
     */
    var items: ArrayList<Any> = ArrayList()
    var filteredItems = ArrayList<Any>()
    /**
     * A single params object, full width and content height, is shared by every row root.
     */
    private val itemLayoutParams =  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    lateinit var rvItemClickListener: OnItemClickListener<String>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with no parent, so the XML layout params of the root are not kept; they are set
        // explicitly on the next line.
        val dataList = DataBindingUtil.inflate<DataviewBinding>(
            LayoutInflater.from(parent.context), R.layout.dataview, null, false
        )
        dataList.root.layoutParams = itemLayoutParams
        return AttachmentViewHolder(dataList)
    }

    class AttachmentViewHolder(val dataViewBinding: DataviewBinding) : RecyclerView.ViewHolder(dataViewBinding.root)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Holders always come from onCreateViewHolder, so the cast holds.
         */
        val v = (holder as AttachmentViewHolder).dataViewBinding
        val ticket = (items[position] as ParcelableKeyValue)

        v.tvTitle.setText(ticket.key)

        //Hide attachment rows 2 to 10
        v.llAttachment2.visibility = View.GONE
        v.llAttachment3.visibility = View.GONE
        v.llAttachment4.visibility = View.GONE
        v.llAttachment5.visibility = View.GONE
        v.llAttachment6.visibility = View.GONE
        v.llAttachment7.visibility = View.GONE
        v.llAttachment8.visibility = View.GONE
        v.llAttachment9.visibility = View.GONE
        v.llAttachment10.visibility = View.GONE

        /**
         * Slot 1 is set in both branches while slots 2 to 10 were hidden above, so a recycled
         * holder shows only this row's attachments.
         */
        if (ticket.key == "Enclosure") {
            // "a.pdf|b.jpg" gives two parts: slot 1 shows a.pdf with the icon, slot 2 becomes
            // visible with b.jpg and no icon, and slots 3 to 10 stay hidden. A value with no "|"
            // gives one part, and an empty value gives one empty part.
            val arr = ticket.value.split("|")

            v.llAttachment.isClickable = true
            v.llAttachment.isEnabled = true

            // The counter gives each part its slot; parts past the tenth fall to the empty else
            // branch, so a 12-part value shows only the first ten.
            with(arr.iterator()) {
                var i = 0
                while (hasNext()) {
                    val index = i++
                    val attachment = next()
                    // Each slot's listener gets this adapter, its index and its text; slots 0 to 4
                    // pass 0 as the last argument and slots 5 to 9 pass 1, while the listener
                    // class varies from slot to slot.
                    when (index) {
                        0 -> {
                            v.tvAttachment.setText(attachment)
                            showIfPdf(attachment, v.ivAttachment)
                            v.llAttachment.setOnClickListener(RecyclerItemClickListener(this@AttachmentListAdapter, index, attachment, 0))
                        }
                        1 -> {
                            v.tvAttachment2.setText(attachment)
                            v.llAttachment2.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment2)
                            v.llAttachment2.setOnClickListener(ItemClickListener4(this@AttachmentListAdapter, index, attachment, 0))
                        }
                        2 -> {
                            v.tvAttachment3.setText(attachment)
                            v.llAttachment3.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment3)
                            v.llAttachment3.setOnClickListener(RecyclerItemClickListener(this@AttachmentListAdapter, index, attachment, 0))
                        }
                        3 -> {
                            v.tvAttachment4.setText(attachment)
                            v.llAttachment4.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment4)
                            v.llAttachment4.setOnClickListener(ItemClickListener5(this@AttachmentListAdapter, index, attachment, 0))
                        }
                        4 -> {
                            v.tvAttachment5.setText(attachment)
                            v.llAttachment5.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment5)
                            v.llAttachment5.setOnClickListener(ItemClickListener5(this@AttachmentListAdapter, index, attachment, 0))
                        }
                        5 -> {
                            v.tvAttachment6.setText(attachment)
                            v.llAttachment6.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment6)
                            v.llAttachment6.setOnClickListener(RecyclerItemClickListener(this@AttachmentListAdapter, index, attachment, 1))
                        }
                        6 -> {
                            v.tvAttachment7.setText(attachment)
                            v.llAttachment7.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment7)
                            v.llAttachment7.setOnClickListener(ItemClickListener4(this@AttachmentListAdapter, index, attachment, 1))
                        }
                        7 -> {
                            v.tvAttachment8.setText(attachment)
                            v.llAttachment8.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment8)
                            v.llAttachment8.setOnClickListener(RecyclerItemClickListener(this@AttachmentListAdapter, index, attachment, 1))
                        }
                        8 -> {
                            v.tvAttachment9.setText(attachment)
                            v.llAttachment9.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment9)
                            v.llAttachment9.setOnClickListener(ItemClickListener5(this@AttachmentListAdapter, index, attachment, 1))
                        }
                        9 -> {
                            v.tvAttachment10.setText(attachment)
                            v.llAttachment10.visibility = View.VISIBLE
                            showIfPdf(attachment, v.ivAttachment10)
                            v.llAttachment10.setOnClickListener(ItemClickListener5(this@AttachmentListAdapter, index, attachment, 1))
                        }
                        else -> { }
                    }
                }
            }
        } else {
            v.tvAttachment.setText(ticket.value)
            // The icon and the slot 1 click are turned off here because a recycled holder may have
            // enabled them for an Enclosure row.
            v.ivAttachment.visibility = View.GONE
            v.llAttachment.isClickable = false
            v.llAttachment.isEnabled = false
        }
    }

    companion object {
        /**
         * Case-insensitive substring test, so "Report.PDF" and "a.pdf.zip" both show the icon.
         */
        fun showIfPdf(it: String, iv: AppCompatImageView) {
            if (it.lowercase(Locale.getDefault()).contains(".pdf")) {
                iv.visibility = View.VISIBLE
            } else {
                iv.visibility = View.GONE
            }
        }
    }
}
