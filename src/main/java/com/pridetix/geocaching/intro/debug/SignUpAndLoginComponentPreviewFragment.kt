package com.pridetix.geocaching.intro.debug

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.ui.componentlibrary.DrawExamplePage as SignUpAndLoginContent
import com.pridetix.geocaching.intro.databinding.RowComponentPreviewBinding
import javax.inject.Inject

/**
 * Used to show and interact with our only the sign up and login section of a components
 */
class SignUpAndLoginComponentPreviewFragment : BaseFragment() {
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    private lateinit var binding: RowComponentPreviewBinding
    val viewModel by viewModels<KeyboardDebugViewModel> { vmFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RowComponentPreviewBinding.inflate(inflater, container, false)
        // Must run before the first viewModel access, since the lazy viewModels delegate reads the
        // lateinit vmFactory.
        appComponent().inject(this)

        binding.composeView.setContent {
            SignUpAndLoginContent(
                viewModel,
                navigateUp = {
                    activity?.onBackPressed()
                }
            )
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from HIDDEN each time the view is created; the layout listener below moves it
        // between HIDDEN and SHOWING.
        viewModel.keyboardState.value = KeyboardState.HIDDEN
        addKeyboardListener(view)
    }

    // Easy way to track when the keyboard is over the edit text controls
    fun addKeyboardListener(contentView: View) {
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            // Runs on every layout pass of this view tree.
            checkKeyboardShowing(contentView, this)
        }
    }
}

private fun checkKeyboardShowing(
    contentView: View,
    fragment: SignUpAndLoginComponentPreviewFragment
) {
    val r = Rect()
    contentView.getWindowVisibleDisplayFrame(r)
    val screenHeight = contentView.rootView.height

    val keypadHeight = screenHeight - r.bottom
    // Anything covering more than 15% of the root height counts as a keyboard: root 2000 px,
    // visible bottom 1500 gives 500 > 300.
    if (keypadHeight > screenHeight * 0.15) {
        fragment.viewModel.keyboardState.value = KeyboardState.SHOWING
    } else {
        fragment.viewModel.keyboardState.value = KeyboardState.HIDDEN
    }
}
