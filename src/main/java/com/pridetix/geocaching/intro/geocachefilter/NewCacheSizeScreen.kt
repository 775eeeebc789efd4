package com.pridetix.geocaching.intro.geocachefilter

import android.app.Dialog
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.R

class NewCacheSizeScreen : DialogFragment() {

    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog runs, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The Dialog needs an activity context.
        val ctx = activity ?: throw IllegalStateException("Activity cannot be null")
        val dialog = Dialog(ctx, theme)

        val composeView =
            ComposeView(ctx).apply {
                id = R.id.compose_view
                // The composition is freed only when the view tree's lifecycle is destroyed, not
                // on detach.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    CacheSizeFilterScreen(viewModel = viewModel) { dialog.dismiss() }
                }
            }

        dialog.setContentView(composeView)

        return dialog
    }
}
