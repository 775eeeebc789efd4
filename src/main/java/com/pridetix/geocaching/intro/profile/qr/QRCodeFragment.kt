/*
 * Shows the user's own code screen in Compose and keeps its data loaded through the view model.
 * onCreate starts a job that passes the "avatar" and "refcode" arguments to the view model's
 * generateQRCode each time the fragment reaches STARTED. The retry button restarts that same job.
 * The scan button tries to open the camera app, or shows a dialog if it can't.
 */
package com.pridetix.geocaching.intro.profile.qr

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.fragment.app.Fragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.OkDialog
import com.pridetix.geocaching.intro.util.setUpActionBar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QRCodeFragment : Fragment() {

    private val viewModel by viewModels<QRCodeViewModel>()

    /**
     * Holds the current load job so that a retry can cancel it before launching another.
     */
    private var qrCodeJob: Job? = null

    private fun loadQRCode() {
        // Cancelling first keeps repeated retries from stacking several loops that each call
        // generateQRCode.
        qrCodeJob?.cancel()
        qrCodeJob = lifecycleScope.launch {
            // The block runs again every time the fragment returns to STARTED, and it is cancelled
            // on STOPPED. The code is therefore regenerated after coming back from the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.generateQRCode(
                    requireContext(),
                    arguments?.getString("avatar") ?: "",
                    arguments?.getString("refcode") ?: ""
                )
            }
        }
    }

    // Opens the app that handles image capture as a normal launch, not for a result.
    private fun launchCamera() {
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val pm = requireContext().packageManager
        // Finds the package that handles ACTION_IMAGE_CAPTURE and asks for its launch intent. If
        // no intent comes back, an OK dialog is shown instead.
        pm.getLaunchIntentForPackage(camera.resolveActivity(pm)?.packageName ?: "")
            ?.let { startActivity(it) }
            ?: OkDialog.newInstance(R.string.unable_to_launch_camera, button = R.string.ok).show(childFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate, so it happens once per fragment instance rather than once
        // per recreated view.
        loadQRCode()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    topBar = {
                    BackTopBarWithTitle(
                        title = stringResource(id = R.string.my_code),
                        onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() }
                    )
                }) {
                    // The Scaffold's inner padding is passed on so the screen content sits below
                    // the top bar.
                    QRCodeScreen(
                        viewModel = this@QRCodeFragment.viewModel,
                        coordInfo = arguments?.getString("username"),
                        onScanCodeClick = { launchCamera() },
                        onRetryClick = { loadQRCode() },
                        padding = it
                    )
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // The native action bar is hidden on every start, because the Compose top bar takes its
        // place.
        requireActivity().setUpActionBar {
            hide()
        }
    }

    companion object
}
