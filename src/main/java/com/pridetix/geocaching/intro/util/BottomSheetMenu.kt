/*
 * An abstract bottom-sheet dialog that builds its rows when its view is created, from the
 * subclass's menuItems list. Title headers are inflated first and ordinary items after them; each
 * gets a generated id and is added to one ConstraintLayout, and a ConstraintSet then chains them
 * vertically. Tapping an item dismisses the sheet and then runs that item's click lambda.
 * Subclasses can pass a choice back to their caller through publishResult.
 */
package com.pridetix.geocaching.intro.util

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.BottomSheetMenuItemBinding
import app.ui.binding.ModalBottomSheetMenuBinding
import app.ui.binding.ModalBottomSheetTitleHeaderBinding

abstract class BottomSheetMenu : BottomSheetDialogFragment() {
    /**
     * Every entry must be a TitleHeader or a GenMenuItem; any other type fails the GenMenuItem
     * cast in onCreateView with a ClassCastException.
     */
    abstract val menuItems: List<BaseMenuItem>
    private lateinit var binding: ModalBottomSheetMenuBinding

    fun publishResult(key: String, o: Any?) {
        // The same key is used as the fragment-result request key and as the bundle key, so a
        // listener reads the value back under that one string.
        setFragmentResult(key, bundleOf(key to o))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ModalBottomSheetMenuBinding.inflate(inflater, container, false)

        // Create and add the views
        val viewIds = mutableListOf<Int>()
        // partition keeps order within each group but moves every header ahead of every item,
        // wherever it sat in the list. The local menuItems shadows the property from here on.
        val (headers, menuItems) = menuItems
            .partition { it is TitleHeader }

        headers.forEach { header ->
            val headerView = createHeaderView(header as TitleHeader)
            // Generated ids are needed because the ConstraintSet below addresses views only by id.
            headerView.id = View.generateViewId()
            viewIds.add(headerView.id)
            binding.layout.addView(headerView)
        }


        menuItems.forEach { menuItem ->
            val menuItemView = createMenuItemView(menuItem as GenMenuItem)
            menuItemView.id = View.generateViewId()
            viewIds.add(menuItemView.id)
            binding.layout.addView(menuItemView)
        }

        val copy = ConstraintSet().apply {
            // Cloning copies the layout's existing constraints, so the connections below are added
            // on top of them rather than replacing them.
            clone(binding.layout)
            viewIds.forEachIndexed { index, viewId ->
                connect(viewId, ConstraintSet.START, binding.layout.id, ConstraintSet.START, 0)
                connect(viewId, ConstraintSet.END, binding.layout.id, ConstraintSet.END, 0)
                // The first view is pinned to the parent's top, each later view to the previous
                // view's bottom, and the last also to the parent's bottom. Example: ids a, b, c
                // give parent→a→b→c→parent. A single view takes only this first branch and gets no
                // bottom constraint.
                if (index == 0) {
                    connect(viewId, ConstraintSet.TOP, binding.layout.id, ConstraintSet.TOP, 0)
                } else if (index == viewIds.size - 1) {
                    connect(viewId, ConstraintSet.TOP, viewIds[index - 1], ConstraintSet.BOTTOM, 0)
                    connect(viewId, ConstraintSet.BOTTOM, binding.layout.id, ConstraintSet.BOTTOM, 0)
                } else {
                    connect(viewId, ConstraintSet.TOP, viewIds[index - 1], ConstraintSet.BOTTOM, 0)
                }
            }
        }
        copy.applyTo(binding.layout)


        return binding.root
    }

    private fun createMenuItemView(item: GenMenuItem): View {
        val inflater = LayoutInflater.from(requireContext())
        // Inflated against binding.layout for layout params but not attached; onCreateView adds it
        // itself.
        val itemBinding = BottomSheetMenuItemBinding.inflate(
            inflater,
            binding.layout,
            false
        )
        itemBinding.itemName.text = item.name
        // Runs after the name is set, so the item's styling lambda can change the text or its
        // appearance.
        item.textOptions.invoke(itemBinding.itemName)
        // The icon is shown only when a drawable is given; otherwise it keeps its inflated
        // visibility.
        if (item.drawable != null) {
            itemBinding.menuIcon.isVisible = true
            itemBinding.menuIcon.setImageResource(item.drawable)
        }

        itemBinding.root.setOnClickListener {
            dismissAndRun(item, it)
        }
        return itemBinding.root
    }

    private fun createHeaderView(item: TitleHeader): View {
        val inflater = LayoutInflater.from(requireContext())
        val headerBinding = ModalBottomSheetTitleHeaderBinding.inflate(
            inflater,
            binding.layout,
            false
        )
        headerBinding.title.text = item.title
        return headerBinding.root
    }

    private fun dismissAndRun(menuItem: GenMenuItem, view: View) {
        // Dismissal is requested before the item's action runs; the state-loss variant avoids an
        // exception if state has already been saved.
        dismissAllowingStateLoss()
        menuItem.onClickListener.invoke()
    }
}
