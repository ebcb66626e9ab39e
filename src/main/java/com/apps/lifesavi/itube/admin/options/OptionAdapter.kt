/*
 * Renders a shared, mutable list of MenuItem rows in a RecyclerView, with a holder layout chosen
 * from each item's MenuType ordinal. Every holder's onBind first sets the common icon, action icon
 * and label in BaseItemViewHolder, then wires its own controls. Those listeners write user input
 * (switch state, edited text) back into the bound MenuItem and then call the item's callbacks.
 * Callers either mutate items and call notifyItemChanged, or replace the whole list through
 * setData.
 */
package com.apps.lifesavi.itube.admin.options

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.apps.R
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType
import com.apps.lifesavi.itube.admin.utils.goneSmoothly
import com.apps.lifesavi.itube.admin.utils.inflate
import com.apps.lifesavi.itube.admin.utils.showSmoothly
import com.apps.lifesavi.itube.utils.AppUtils
import com.suke.widget.SwitchButton

class OptionAdapter(
    val menuItems: MutableList<MenuItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = menuItems.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
        // viewType comes from getItemViewType as the enum ordinal. Any MenuType other than EDIT,
        // SWITCH or BUTTON falls through to the action layout.
        return when (viewType) {
            MenuType.EDIT.ordinal -> EditTextViewHolder(parent.inflate(R.layout.item_menu_edit_text))
            MenuType.SWITCH.ordinal -> SwitchViewHolder(parent.inflate(R.layout.item_menu_switch))
            MenuType.BUTTON.ordinal -> ButtonViewHolder(parent.inflate(R.layout.item_menu_save))
            else -> ActionViewHolder(parent.inflate(R.layout.item_menu_action))
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates BaseItemViewHolder subclasses.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseItemViewHolder).onBind(getItem(position))
    }

    override fun getItemViewType(position: Int): Int = getItem(position).type.ordinal

    private fun getItem(position: Int) = menuItems[position]

    abstract class BaseItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are nullable because findViewById returns null for layouts that lack the id,
         * and every use below goes through a safe call.
         */
        var itemImageView: ImageView? = itemView.findViewById(R.id.iconImageView)
        var actionImageView: ImageView? = itemView.findViewById(R.id.actionImageView)
        var labelTextView: TextView? = itemView.findViewById(R.id.nameTextView)
        open fun onBind(menuItem: MenuItem) {
            itemImageView?.apply {
                setImageDrawable(itemView.context.getDrawable(menuItem.menuImage))
                // The icon is tinted with the theme attribute named by the item's color, resolved
                // against this view's context.
                drawable.setTint(AppUtils.getAttributeColor(itemView.context, menuItem.color))
                alpha = 0.8f
            }
            // The action icon is updated only when the layout has the view and the item supplies
            // an image.
            if (actionImageView != null && menuItem.actionImage != null) {
                actionImageView?.apply {
                    setImageDrawable(itemView.context.getDrawable(menuItem.actionImage!!))
                    drawable?.setTint(
                        AppUtils.getAttributeColor(
                            itemView.context,
                            R.attr.colorAccent
                        )
                    )
                    alpha = 0.8f
                }
            }
            labelTextView?.apply {
                text = menuItem.label
                alpha = 0.8f
                // The label is always drawn in white, whatever the item's color.
                setTextColor(ContextCompat.getColor(context, R.color.white))
            }
        }
    }

    class SwitchViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
        var switch: SwitchButton = itemView.findViewById(R.id.switchToggle)
        var infoLabelTextView: TextView = itemView.findViewById(R.id.infoTextView)
        override fun onBind(menuItem: MenuItem) {
            super.onBind(menuItem)
            if (menuItem is MenuItem.SwitchItem) {
                switch.apply {
                    // A new listener is set on every bind, so the callback always writes to the
                    // item currently bound to this row.
                    setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                            infoLabelTextView.text =
                                if (isChecked) menuItem.info else menuItem.negativeInfo
                            // The state is stored before the action runs, so the action reads the
                            // new value from the item it is passed.
                            menuItem.isSwitchOn = isChecked
                            menuItem.action.invoke(menuItem)
                        }
                    })
                    isChecked = menuItem.isSwitchOn
                    // The info text is set here as well, so it matches the restored state even
                    // when no change event fires.
                    infoLabelTextView.text =
                        if (switch.isChecked) menuItem.info else menuItem.negativeInfo
                }

                // Tapping the action icon toggles the switch just as a tap on the switch would
                // (SwitchButton ignores performClick).
                actionImageView?.setOnClickListener {
                    switch.toggle()
                }
            }
        }
    }

    class EditTextViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
        var editText: EditText = itemView.findViewById(R.id.editText)
        // The watcher of the item bound last, removed when the row is bound again.
        private var textWatcher: TextWatcher? = null
        override fun onBind(menuItem: MenuItem) {
            super.onBind(menuItem)
            if (menuItem is MenuItem.EditItem) {
                editText.apply {
                    // Detaching the previous watcher keeps a recycled row from writing edits into
                    // the item it showed before.
                    removeTextChangedListener(textWatcher)
                    textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                        override fun onTextChanged(
                            charSequence: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // The callback gets the full current text. For example, typing "b"
                            // after "a" passes "ab", and info is then updated to the same string.
                            menuItem.onTextChanged.invoke(charSequence.toString())
                            menuItem.info = charSequence.toString()
                        }

                        override fun afterTextChanged(editable: Editable?) {

                        }

                    }
                    addTextChangedListener(textWatcher)
                    // Because the watcher is attached first, this setText also fires onTextChanged
                    // with the item's own info, so the callback runs on every bind.
                    setText(menuItem.info)
                }
                actionImageView?.setOnClickListener {
                    // Tapping the action icon moves focus to the field.
                    editText.requestFocus()
                }
            }
        }
    }

    class ButtonViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
        var actionButton: Button = itemView.findViewById(R.id.primaryActionButton)
        var secondaryActionButton: Button = itemView.findViewById(R.id.secondaryActionButton)
        override fun onBind(menuItem: MenuItem) {
            super.onBind(menuItem)
            if (menuItem is MenuItem.ButtonItem) {
                // Click listeners are replaced on each bind, so recycled buttons act on the item
                // now shown.
                actionButton.setOnClickListener {
                    menuItem.action.invoke(menuItem)
                }
                secondaryActionButton.setOnClickListener {
                    menuItem.secondaryAction.invoke(menuItem)
                }
                // Any value other than VISIBLE, such as INVISIBLE or GONE, goes through
                // goneSmoothly.
                if (menuItem.buttonVisibility != View.VISIBLE) {
                    actionButton.goneSmoothly()
                } else {
                    actionButton.showSmoothly()
                }
                if ((menuItem.secondaryButtonVisibility != View.VISIBLE)) {
                    secondaryActionButton.goneSmoothly()
                } else {
                    secondaryActionButton.showSmoothly()
                }
                // The primary button shows the item's label, which the base class also puts in
                // nameTextView when the layout has one.
                actionButton.text = menuItem.label
                secondaryActionButton.text = menuItem.secondaryButtonLabel
            }

        }
    }

    class ActionViewHolder(itemView: View) : BaseItemViewHolder(itemView) {
        var infoLabelTextView: TextView = itemView.findViewById(R.id.infoTextView)

        override fun onBind(menuItem: MenuItem) {
            super.onBind(menuItem)
            if (menuItem is MenuItem.ActionItem) {
                infoLabelTextView.text = menuItem.info
                // The click target is the info text rather than the whole row.
                infoLabelTextView.setOnClickListener {
                    menuItem.action.invoke(menuItem)
                }

                actionImageView?.setOnClickListener {
                    // The icon reuses the info text's click listener, so both taps run the same
                    // action.
                    infoLabelTextView.performClick()
                }
            }
        }
    }

    /**
     * The list is refilled in place instead of being swapped, so code that holds menuItems, such
     * as updateShowButtonVisibility, keeps seeing the current rows. Every row is then rebound.
     */
    fun setData(menus: List<MenuItem>) {
        menuItems.clear()
        menuItems.addAll(menus)
        this.notifyDataSetChanged()
    }
}
