/*
 * Provides a base full-screen dialog for filter menus. It inflates a layout with a list, a close
 * button and a title. All filter menus share one FilterViewModel, scoped to the filters navigation
 * graph. Subclasses supply the title and applyFilters, and the OK button calls applyFilters and
 * then dismisses the dialog.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.navGraphViewModels
import app.ui.binding.FilterPreferenceDialogBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.util.ImageUtils

abstract class FilterMenuDialogFragment<T> : DialogFragment() {

    lateinit var binding: FilterPreferenceDialogBinding

    abstract val titleResId: Int

    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)

    val listAdapter by lazy {
        // The adapter is handed setupApplyButton as its callback, so it can restyle the OK button
        // by passing a changes flag.
        FilterListAdapter(::setupApplyButton)
    }

    abstract fun applyFilters()

    /**
     * Each call replaces the OK button's click listener. applyFilters runs before
     * dismissAllowingStateLoss, so it can still read the dialog's state.
     */
    open fun setupApplyButton(hasChanges: Boolean) {
        binding.okButton.run {
            setOnClickListener {
                applyFilters()
                dismissAllowingStateLoss()
            }
            if (hasChanges) {
                isClickable = false
                setBackgroundColor(
                    ImageUtils.getThemeColor(
                        context,
                        11
                    )
                )
            } else {
                isClickable = true
                setBackgroundColor(ImageUtils.getThemeColor(context, 18))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FilterPreferenceDialogBinding.inflate(
            inflater, container, false
        ).apply {
            recyclerView.adapter = listAdapter
            closeButton.setOnClickListener { dismiss() }
            dialogTitle.setText(titleResId)
        }

        // This call must come after the binding assignment above, because setupApplyButton reads
        // the lateinit binding and would throw if called earlier.
        setupApplyButton(false)

        return binding.root
    }

}
