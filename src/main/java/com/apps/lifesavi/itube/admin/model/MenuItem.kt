/*
 * Models the rows of an admin menu as a sealed hierarchy, so a `when` over MenuItem covers all
 * four subclasses. Each subclass overrides every shared property, passes it up to the base, and
 * defaults `type` to its matching MenuType tag. Callbacks are stored as function fields.
 */
package com.apps.lifesavi.itube.admin.model

import android.view.View
import androidx.annotation.AttrRes
import com.apps.R

/**
 * `color` is a theme attribute reference, so it must be resolved against a theme before use;
 * `actionImage` may be null.
 */
sealed class MenuItem(
    open var id: Int,
    open var label: String,
    open var info: String,
    open var menuImage: Int,
    open val actionImage: Int?,
    @AttrRes open var color: Int = R.attr.colorPrimary,
    open var type: MenuType
) {
    /**
     * `onTextChanged` receives the edited text.
     */
    class EditItem(
        override var id: Int,
        override var info: String,
        override var label: String,
        override var menuImage: Int,
        override var actionImage: Int?,
        var onTextChanged: (String) -> Unit,
        @AttrRes override var color: Int = R.attr.colorPrimary,
        override var type: MenuType = MenuType.EDIT
    ) : MenuItem(id, label, info, menuImage, actionImage, color, type)

    class ActionItem(
        override var id: Int,
        override var info: String,
        override var label: String,
        override var menuImage: Int,
        override var actionImage: Int?,
        var action: (item: MenuItem) -> Unit,
        @AttrRes override var color: Int = R.attr.colorPrimary,
        override var type: MenuType = MenuType.ACTION
    ) : MenuItem(id, label, info, menuImage, actionImage, color, type)

    /**
     * `type` comes before the required `negativeInfo`, so callers keeping the default type must
     * pass the later arguments by name; `action` defaults to a no-op.
     */
    class SwitchItem(
        override var id: Int,
        override var info: String,
        override var label: String,
        override var menuImage: Int,
        override var actionImage: Int?,
        override var type: MenuType = MenuType.SWITCH,
        var negativeInfo: String,
        var isSwitchOn: Boolean,
        @AttrRes override var color: Int = R.attr.colorPrimary,
        var action: (item: MenuItem) -> Unit = {},
    ) : MenuItem(id, label, info, menuImage, actionImage, color, type)

    /**
     * The visibility fields take View constants; the second button starts INVISIBLE with an empty
     * label and a no-op action.
     */
    class ButtonItem(
        override var id: Int,
        override var info: String,
        override var label: String,
        override var menuImage: Int,
        override var actionImage: Int?,
        override var type: MenuType = MenuType.BUTTON,
        var buttonVisibility: Int = View.VISIBLE,
        var action: (item: MenuItem) -> Unit,
        var secondaryAction: (item: MenuItem) -> Unit = {},
        var secondaryButtonLabel: String = "",
        var secondaryButtonVisibility: Int = View.INVISIBLE,
        @AttrRes override var color: Int = R.attr.colorPrimary
    ) : MenuItem(id, label, info, menuImage, actionImage, color, type)

}
