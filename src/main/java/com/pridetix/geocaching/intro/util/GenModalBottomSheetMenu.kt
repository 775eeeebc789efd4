/*
 * Builds a modal bottom sheet whose rows come from the subclass's getMenuItems list. onCreateView
 * inflates the sheet, turns each TitleHeader entry into a title row and each other entry into a
 * clickable menu row, and adds them to binding.container. It then stacks the rows vertically with
 * a ConstraintSet. A row click dismisses the sheet before running that item's listener, and
 * subclasses can report a chosen value through setResult.
 */
package com.pridetix.geocaching.intro.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import w6.GenMenuItemBinding
import w6.GenModalBottomSheetMenuBinding
import w6.TitleHeaderBinding

/**
 * Base class to build modal bottom sheet menu dialog fragments from.
 * Override [getMenuItems] to define the menu items to be displayed.
 * The listener for each [GenMenuItem] will be triggered from its row in the menu.
 * You can use [setResult] to send a value of appropriate type in a [Bundle] as a fragment result
 *	under the given key.
 */
abstract class GenModalBottomSheetMenu : BottomSheetDialogFragment() {


  /**
   * Set in onCreateView; the row builders read binding.container, so they may only run after it is
   * inflated.
   */
  private lateinit var binding: GenModalBottomSheetMenuBinding

  abstract fun getMenuItems(): List<GenMenuEntry>

  private fun createTitleView(it: TitleHeader): View {
    val itemBinding = TitleHeaderBinding.inflate(
      LayoutInflater.from(requireContext()),
      binding.container,
      false
    )
    itemBinding.title.text = it.title
    return itemBinding.root
  }

  private fun createMenuItemView(it: GenMenuItem): View {
    val itemBinding =
      GenMenuItemBinding.inflate(
        LayoutInflater.from(requireContext()),
        binding.container,
        false
      )
    itemBinding.itemName.text = getString(it.textRes)
    // textOptions runs after the text is set, so it can restyle or override it.
    it.textOptions(itemBinding.itemName)
    // The icon is made visible only when an icon resource is given; otherwise it keeps the
    // visibility the layout gives it.
    it.iconRes?.let {
      itemBinding.icon.isVisible = true
      itemBinding.icon.setImageResource(it)
    }
    itemBinding.root.setOnClickListener { view -> handleItemClick(this, it, view) }
    return itemBinding.root

  }

  private fun handleItemClick(menu: GenModalBottomSheetMenu, menuItem: GenMenuItem, view: View) {
    // dismissAllowingStateLoss does not throw if the fragment's state was already saved, and the
    // item's listener runs after the dismissal has been requested.
    menu.dismissAllowingStateLoss()
    menuItem.onClickListener()
  }

  /**
   * Builder helper for getMenuItems: appends a GenMenuItem with empty defaults for the text
   * styling and click callbacks.
   */
  fun MutableList<GenMenuItem>.menuItem(
    @StringRes textRes: Int,
    @DrawableRes iconRes: Int? = null,
    textOptions: (TextView) -> Unit = {},
    onClickListener: () -> Unit = {}
  ) {
    add(GenMenuItem(textRes, iconRes, textOptions, onClickListener))
  }

  fun setResult(key: String, value: Any?) {
    // The bundle stores the value under the same key as the result request, so the receiver reads
    // it back with that key.
    setFragmentResult(key, bundleOf(key to value))
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = GenModalBottomSheetMenuBinding.inflate(inflater, container, false)


    val viewsAndDividers = mutableListOf<Int>()
    // partition keeps the order within each group but places all titles ahead of all menu items,
    // whatever their order in the list.
    val (titles, menuItems) = getMenuItems().partition { it is TitleHeader }

    for (entry in titles) {
      createTitleView(entry as TitleHeader).apply {
        // Each row gets a fresh id so the ConstraintSet below can reference it, and the ids are
        // collected in display order.
        id = View.generateViewId()
        viewsAndDividers.add(id)
        binding.container.addView(this)
      }
    }
    for (menuItem in menuItems) {
      createMenuItemView(menuItem as GenMenuItem).apply {
        id = View.generateViewId()
        viewsAndDividers.add(id)
        binding.container.addView(this)
      }
    }


    val constraintSet = ConstraintSet().apply {
      clone(binding.container)
    }
    // Every row spans the container's width. The first row is pinned to the container top, each
    // later row hangs off the previous row's bottom, and the last row is also pinned to the
    // container bottom. For rows a, b and c: a.top→container.top, b.top→a.bottom, c.top→b.bottom,
    // c.bottom→container.bottom.
    viewsAndDividers.forEachIndexed { index, it ->
      constraintSet.connect(
        it,
        ConstraintSet.START,
        binding.container.id,
        ConstraintSet.START,
        0
      )
      constraintSet.connect(
        it,
        ConstraintSet.END,
        binding.container.id,
        ConstraintSet.END,
        0
      )
      if (index == 0) {
        constraintSet.connect(
          it,
          ConstraintSet.TOP,
          binding.container.id,
          ConstraintSet.TOP,
          0
        )
      } else if (index == viewsAndDividers.size - 1) {
        constraintSet.connect(
          it,
          ConstraintSet.TOP,
          viewsAndDividers[index - 1],
          ConstraintSet.BOTTOM,
          0
        )
        constraintSet.connect(
          it,
          ConstraintSet.BOTTOM,
          binding.container.id,
          ConstraintSet.BOTTOM,
          0
        )
      } else {
        constraintSet.connect(
          it,
          ConstraintSet.TOP,
          viewsAndDividers[index - 1],
          ConstraintSet.BOTTOM,
          0
        )
      }
    }
    constraintSet.applyTo(binding.container)


    return binding.root
  }


}
