/*
 * Shows a reorderable list of editable video URL rows followed by one extra row whose button
 * appends an empty entry. Each URL row writes its text back into videoUrlList as it is typed and
 * colours the text by whether it passes isYoutubeUrl. Each row also has paste, copy, delete and
 * drag-handle controls. The list is mutated in place, so whoever passed it in sees every edit,
 * insert, delete and move. Drags start through mDragStartListener, and onItemMove reorders the
 * list to match the moved row.
 */
package com.apps.lifesavi.itube.admin.addvideos

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.apps.lifesavi.itube.admin.utils.copyTextToClipBoard
import com.apps.lifesavi.itube.admin.utils.getColorRes
import com.apps.lifesavi.itube.admin.utils.inflate
import com.apps.lifesavi.itube.admin.utils.pasteFromClipBoard
import com.apps.lifesavi.itube.utils.AppUtils
import com.apps.lifesavi.itube.utils.ItemTouchHelperAdapter
import com.apps.lifesavi.itube.utils.OnStartDragListener
import com.apps.lifesavi.itube.utils.isYoutubeUrl

/**
 * The adapter owns no copy of its data: it edits the list it was given, and a null
 * mDragStartListener makes the drag handle do nothing.
 */
class AddVideoAdapter(
    var videoUrlList: MutableList<String> = mutableListOf(),
    private var mDragStartListener: OnStartDragListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * View type 1 is the single action row and every other type is a URL row, matching
     * getItemViewType below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            ActionViewHolder(parent.inflate(R.layout.item_add_video_action))
        } else {
            EditTextViewHolder(parent.inflate(R.layout.item_add_video))
        }
    }

    // The last row is the "add link" action, every other row is a URL field
    override fun getItemViewType(position: Int): Int {
        return if (position == videoUrlList.size) 1 else 0
    }

    /**
     * One row more than there are URLs, for the action row; an empty list still shows that row
     * alone.
     */
    override fun getItemCount(): Int = videoUrlList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ActionViewHolder -> {
                // With two URLs the new empty entry lands at index 2 and the action row shifts
                // down to position 3.
                holder.view.findViewById<Button>(R.id.addLinkActionView).setOnClickListener {
                    videoUrlList.add("")
                    notifyItemInserted(videoUrlList.size - 1)
                }
            }
            is EditTextViewHolder -> {
                holder.apply {
                    view.findViewById<EditText>(R.id.videoIdEditText).setText(videoUrlList[position])

                    // The row's watcher from an earlier bind is replaced, so one edit writes once.
                    view.findViewById<EditText>(R.id.videoIdEditText).removeTextChangedListener(textWatcher)
                    // The watcher captures this holder and writes through adapterPosition rather
                    // than the bound position, so edits go to the row's current slot even after
                    // moves.
                    textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Empty text and text failing isYoutubeUrl both get the red colour;
                            // only a passing URL gets the theme's primary colour.
                            if (s!!.isNotEmpty()) {
                                if (s.toString().isYoutubeUrl()) {
                                    view.findViewById<EditText>(R.id.videoIdEditText).setTextColor(
                                        AppUtils.getAttributeColor(view.context, R.attr.colorPrimary)
                                    )
                                } else view.findViewById<EditText>(R.id.videoIdEditText).setTextColor(
                                    view.context.getColorRes(R.color.colorYouRed)
                                )
                            } else view.findViewById<EditText>(R.id.videoIdEditText).setTextColor(
                                view.context.getColorRes(R.color.colorYouRed)
                            )

                            // Every edit, including clearing the field, is stored, so the list
                            // always mirrors what the field shows.
                            videoUrlList[adapterPosition] = s.toString()
                        }

                    }
                    view.findViewById<EditText>(R.id.videoIdEditText).addTextChangedListener(textWatcher)
                    // The toast appears only when pasteFromClipBoard reports success.
                    view.findViewById<ImageView>(R.id.pasteImageView).setOnClickListener {
                        if (view.findViewById<EditText>(R.id.videoIdEditText).pasteFromClipBoard()) {
                            Toast.makeText(it.context, "Paste Done", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The toast appears only when copyTextToClipBoard reports success.
                    view.findViewById<ImageView>(R.id.copyImageView).setOnClickListener {
                        if (view.findViewById<EditText>(R.id.videoIdEditText).copyTextToClipBoard()) {
                            Toast.makeText(it.context, "Copied", Toast.LENGTH_SHORT).show()
                        }
                    }

                    view.findViewById<ImageView>(R.id.deleteImageView).setOnClickListener {
                        // The entry is removed before notifying, so the item count already matches
                        // when the RecyclerView reads it. A row already being removed has no
                        // position, and a second tap on it does nothing.
                        if (adapterPosition > -1) {
                            videoUrlList.removeAt(adapterPosition)
                            notifyItemRemoved(adapterPosition)
                        }
                    }

                    // Pressing the handle asks the listener to start a drag for this holder.
                    // Returning false leaves the touch event unconsumed.
                    view.findViewById<ImageView>(R.id.sortImageView2).setOnTouchListener { _, event ->
                        when (MotionEventCompat.getActionMasked(event)) {
                            MotionEvent.ACTION_DOWN -> mDragStartListener?.onStartDrag(holder)
                        }
                        false
                    }
                }

            }
        }
    }

    /**
     * For [a, b, c], moving 0 to 2 removes a to give [b, c], then inserts it at 2 to give [b, c,
     * a].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // A move keeps the list size unchanged while its order follows the dragged row.
        videoUrlList.add(toPosition, videoUrlList.removeAt(fromPosition))
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
    }


    class ActionViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    class EditTextViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kept on the holder so the next bind of a recycled row can detach it before attaching a
         * new one.
         */
        var textWatcher: TextWatcher? = null
    }
}
