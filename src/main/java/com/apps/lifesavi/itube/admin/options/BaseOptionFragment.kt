/*
 * Shows a screen of option rows in a RecyclerView, built from the list a subclass returns from
 * getOptions. Subclasses also supply onSave, and getActionMenu builds a save button row whose
 * action calls it. The rows are loaded into optionAdapter only in onViewCreated, so until the view
 * exists the adapter holds an empty list.
 */
package com.apps.lifesavi.itube.admin.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType
import com.apps.lifesavi.itube.constant.Constants.ConfigConstant
import com.apps.lifesavi.itube.fragment.BaseFragment

abstract class BaseOptionFragment : BaseFragment() {

    /**
     * Runs findViewById on each access, so the two uses in onViewCreated each search the view
     * tree.
     */
    private val View.recyclerview: RecyclerView get() = findViewById(R.id.recyclerview)

    abstract fun onSave()
    abstract fun getOptions(): List<MenuItem>

    /**
     * Starts empty and is public, so subclasses can search and update its menuItems once
     * onViewCreated has filled it.
     */
    var optionAdapter = OptionAdapter(arrayListOf())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.recyclerview.addItemDecoration(DefaultItemDecorator(100))
        view.recyclerview.apply {

            layoutManager = LinearLayoutManager(this@BaseOptionFragment.context)
            // getOptions is called only here, once the view exists, so subclasses can build rows
            // with getString and other fragment calls.
            optionAdapter.setData(getOptions())
            adapter = optionAdapter
        }
    }

    // CATEGORY_SAVE is the id that subclasses use to find this button row.
    open fun getActionMenu() = MenuItem.ButtonItem(
        ConfigConstant.CATEGORY_SAVE,
        "",
        getString(R.string.lbl_menu_save),
        actionImage = R.drawable.ic_arrow,
        menuImage = R.drawable.ic_delete,
        type = MenuType.BUTTON,
        action = { onSave() }
    )
}
