/*
 * Shows a NumberPicker dialog over a list of strings passed in the fragment's arguments, and
 * returns the chosen value to valuePickListener. onCreateView drops the window title and inflates
 * the layout. onViewCreated then reads the title, values, units and preselection from the
 * arguments. It binds them to the picker and keeps the unit label matched to the wheel position.
 * The OK button builds the result string and dismisses the dialog.
 */
package com.apps.lifesavi.itube.admin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.apps.R

/**
 * Argument keys read in onViewCreated; callers must put values under them before the dialog is
 * shown.
 */
const val PICKER_DATA_SET = "PICKER_DATA_SET"
const val PICKER_SELECTION = "PICKER_SELECTION"
const val PICKER_TITLE = "PICKER_TITLE"
const val PICKER_UNIT = "PICKER_UNIT"
const val PICKER_UNIT_DATA_SET = "PICKER_UNIT_DATA_SET"

class ValuePickerDialog : DialogFragment() {

    /**
     * When true, OK appends the unit for the picked position to the value.
     */
    var unitRequired = false
    var valuePickListener: ValuePickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it happens here rather than in onViewCreated.
        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.time_picker_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pickerTitle = arguments?.getString(PICKER_TITLE)
        val dataSet = arguments?.getStringArray(PICKER_DATA_SET) ?: arrayOf<String>()

        val selection = arguments?.getString(PICKER_SELECTION)
        val unit = arguments?.getString(PICKER_UNIT)
        // Without a unit list, every value shares the single unit
        val unitDataSet = arguments?.getStringArray(PICKER_UNIT_DATA_SET) ?: dataSet.map { unit }
            .toTypedArray()

        val unitTextView = requireView().findViewById<TextView>(R.id.unitTextView)
        val pickerView = requireView().findViewById<NumberPicker>(R.id.pickerView)

        requireView().findViewById<TextView>(R.id.titleTextView).text = pickerTitle
        unitTextView.text = unit

        pickerView.minValue = 0
        // Picker indices 0 to size-1 index both dataSet and unitDataSet, so a supplied unit array
        // needs at least as many entries as dataSet.
        pickerView.maxValue = dataSet.size - 1
        pickerView.displayedValues = dataSet
        pickerView.wrapSelectorWheel = false

        // Each wheel move looks up the unit for the new index, so per-value units follow the
        // selection.
        pickerView.setOnValueChangedListener { _, _, newValue ->
            unitTextView.text = unitDataSet[newValue]
        }

        // Only the text before the first space is matched; for example "15 min" selects the entry
        // "15", and a selection with no space is matched whole.
        val selectionValue = selection?.substringBefore(" ")
        val position = dataSet.indexOfFirst { it == selectionValue }
        // If no value matches, the picker stays at position 0. A match shows its own unit.
        if (position > -1) {
            pickerView.value = position
            unitTextView.text = unitDataSet[position]
        }


        requireView().findViewById<Button>(R.id.okButton).setOnClickListener {
            // With value "15", unit "min" and unitRequired true, the result is "15 min"; with
            // unitRequired false, "15 " is trimmed to "15".
            valuePickListener?.onValueSelected(
                "${dataSet[pickerView.value]} ${if (unitRequired) unitDataSet[pickerView.value] else ""}".trim()
            )
            dismiss()
        }
    }

}
