/*
 * Shows a full-screen dialog that runs the Compose CacheTypeFilterScreen against a FilterViewModel
 * scoped to the filters navigation graph. A ViewModelProvider.Factory is injected in onAttach. It
 * is used when the view model is first read, which happens inside the Compose content built in
 * onCreateDialog, after attachment.
 */
package com.pridetix.geocaching.intro.geocachefilter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import javax.inject.Inject

class NewCacheTypeFilterDialog : DialogFragment() {

    /**
     * Filled by injection in onAttach. Being lateinit, reading it before then throws.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach, so the factory is ready before onCreate and
        // onCreateDialog.
        AppComponentHolder.component.inject(this)
    }

    /**
     * The factory lambda is only evaluated on the first access of viewModel, so injection must
     * have happened by then.
     */
    val viewModel: FilterViewModel by navGraphViewModels(R.id.filters_nav_graph) {
        vmFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFull)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity ?: throw IllegalStateException("Activity cannot be null")
        val dialog = Dialog(ctx, theme)

        val composeView =
            ComposeView(ctx).apply {
                id = R.id.compose_view
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The screen gets the shared view model and a callback that closes this dialog
                    // directly.
                    CacheTypeFilterScreen(viewModel = viewModel) { dialog.dismiss() }
                }
            }

        dialog.setContentView(composeView)

        return dialog
    }
}
