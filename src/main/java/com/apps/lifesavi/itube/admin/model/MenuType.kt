package com.apps.lifesavi.itube.admin.model

/**
 * Each MenuItem subclass defaults its type to the matching constant.
 */
enum class MenuType {
    EDIT,     // Item with an editable text field
    ACTION,   // Basic item with an action to perform
    SWITCH,   // Item with a toggle switch
    BUTTON,   // Item with a button (or two buttons, each with its own action)
}
