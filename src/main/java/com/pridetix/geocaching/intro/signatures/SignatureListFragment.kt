/*
 * Shows the user's saved signatures as a Compose list inside a fragment, with a top bar for going
 * back and for adding a new signature. The fragment injects its view-model factory in onCreate and
 * asks the view model to rebuild the list state in onStart. The composable content collects that
 * state and renders one of four screens: list, empty, loading or error. Each row's menu icon
 * stores the chosen signature and opens a bottom sheet, which shares that selection and the
 * sheet's visibility flag with the row code. The sheet reports Edit or Delete back to the
 * fragment, which either navigates to the editor or asks the view model to delete.
 */
package com.pridetix.geocaching.intro.signatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.FullScreenEmpty
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.StandardDivider
import com.pridetix.geocaching.intro.util.rippleClickable
import com.pridetix.geocaching.intro.util.getMinTouchSize
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showErrorDialog
import com.pridetix.geocaching.intro.util.withAlpha
import javax.inject.Inject

class SignatureListFragment : BaseFragment() {

    /**
     * Filled by the inject call in onCreate; the viewModel delegate reads it, so nothing may touch
     * viewModel before that call has run.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * The viewModels delegate is lazy, so the factory is only fetched when the view model is first
     * used, in onStart or during composition, both after onCreate.
     */
    val viewModel: SignaturesListViewModel by viewModels(factoryProducer = { vmFactory })

    companion object {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any use of viewModel, or reading the lateinit factory throws
        // UninitializedPropertyAccessException.
        AppComponentHolder.component.inject(this)
        // Asks setUpActionBar to hide the action bar, since BackTopBar in the Compose content
        // draws this screen's own top bar.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    BackTopBar(
                        stringResource(id = R.string.signatures_title),
                        {
                            // Routes the top-bar back arrow through the activity's back
                            // dispatcher, so it behaves like the system back action and runs any
                            // registered callbacks.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.add),
                            contentDescription = stringResource(R.string.add_signature),
                            modifier = Modifier
                                .padding(end = 14.dp)
                                .rippleClickable(false) {
                                    // id 0 opens the editor for a new signature
                                    navigateToDestination(0)
                                }
                        )
                    }
                },
                content = { innerPadding ->
                    SignatureListScreenContent(viewModel, innerPadding, ::onClickInteraction)
                }
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the state on every start, not just on creation, so coming back from the editor
        // shows any added, changed or deleted signature.
        viewModel.buildSignatureListState()
    }

    /**
     * Single entry point for sheet actions: Delete stays on this screen and goes to the view
     * model, while Edit leaves the screen to open the editor.
     */
    private fun onClickInteraction(interaction: SignatureInteraction) {
        when (interaction) {
            is SignatureInteraction.Delete -> viewModel.deleteSignature(interaction.id)
            is SignatureInteraction.Edit -> navigateToDestination(interaction.id)
        }
    }

    /**
     * Passes the id straight to the generated navigation action; Edit passes the selected
     * signature's id, and the add button and empty screen pass 0.
     */
    private fun navigateToDestination(destinationId: Int) {
        val navController = findNavController()
        navController.navigate(
            SignatureItemFragmentDirections.toSignatureItemFragment(destinationId)
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SignatureListScreenContent(
        viewModel: SignaturesListViewModel,
        paddingValues: PaddingValues,
        interaction: (SignatureInteraction) -> Unit
    ) {
        // Collecting the state as Compose state makes this function recompose each time the view
        // model publishes a new list state.
        val viewState by viewModel.getState().collectAsState()
        val modalBottomSheetState = rememberModalBottomSheetState()

        // Shared with buildSignatureList, which writes it, and with the sheet, which reads it;
        // remember keeps it across recompositions but not across a configuration change.
        val selectedSignature = remember { mutableStateOf<Signature?>(null) }

        val showBottomSheet = remember { mutableStateOf(false) }

        // The sheet is only composed while the flag is true; swiping or tapping outside calls
        // onDismissRequest, which clears the flag and removes it.
        if (showBottomSheet.value) {
            val containerColor = AppTheme.colors.surface.asColor()

            ModalBottomSheet(
                onDismissRequest = { showBottomSheet.value = false },
                sheetState = modalBottomSheetState,
                containerColor = containerColor,
            ) {
               SignatureSheetContent(interaction, selectedSignature, showBottomSheet)
            }
        }

        Column(
            modifier = Modifier
                .padding(
                    start = 18.dp,
                    top = paddingValues.calculateTopPadding(),
                    end = 18.dp,
                    bottom = paddingValues.calculateBottomPadding()
                ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // Only the Loaded branch builds rows, so the cast inside buildSignatureList holds only
            // because it is called from here.
            when (viewState) {
                is SignaturesListState.Loaded -> {
                    LazyColumn {
                        buildSignatureList(viewState, selectedSignature, showBottomSheet)
                    }
                }

                is SignaturesListState.Empty -> {
                    // The empty screen's action opens the editor for a new signature, just as the
                    // add button in the top bar does.
                    FullScreenEmpty(
                        EmptyElements.SIGNATURES,
                        { navigateToDestination(0) }
                    )
                }

                is SignaturesListState.Loading -> {
                    fullScreenCircularLoading()
                }

                is SignaturesListState.Error -> {
                    val context = LocalContext.current
                    // Keyed on viewState, so the dialog is shown once for each new error state,
                    // not again on every recomposition of this branch.
                    LaunchedEffect(viewState) { context.showErrorDialog() }
                }
            }
        }
    }

    /**
     * Precondition: viewState must be Loaded, or the cast below throws ClassCastException.
     */
    private fun LazyListScope.buildSignatureList(
        viewState: SignaturesListState,
        selectedSignature: MutableState<Signature?>,
        showBottomSheet: MutableState<Boolean>
    ) {
        val list = (viewState as SignaturesListState.Loaded).signatures

        // With a null key, rows are keyed by position, so after a delete the rows below the
        // removed one shift up and take on new keys.
        items(list.size, key = null) { index ->
            val sig = list[index]
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the text column all width left after the menu icon, so long text
                // is cut short and never pushes the icon off the row.
                Column(
                    modifier = Modifier.weight(1f),
                    Arrangement.Top,
                    Alignment.Start,
                ) {
                    // The name is cut to one line with an ellipsis; the text body below may take
                    // up to three lines before it is cut.
                    Text(
                        text = sig.name,
                        modifier = Modifier.padding(vertical = 8.dp),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = AppTheme.colors.primaryText.asColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        color = AppTheme.colors.secondaryText.asColor(),
                        style = MaterialTheme.typography.bodySmall,
                        text = sig.text,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.more_vert),
                    contentDescription = stringResource(R.string.see_more),
                    modifier = Modifier
                        .padding(start = 18.dp, top = 8.dp, end = 12.dp)
                        .rippleClickable(false) {
                            // Both values are set in the same click, before the next
                            // recomposition, so when the sheet appears it already sees this row's
                            // signature.
                            showBottomSheet.value = true
                            selectedSignature.value = sig
                        }
                )
            }
            StandardDivider(true, Modifier.padding(top = 12.dp))
        }
    }

    @Composable
    private fun SignatureSheetContent(
        interaction: (SignatureInteraction) -> Unit,
        selectedSignature: MutableState<Signature?>,
        showBottomSheet: MutableState<Boolean>
    ) {
        Column {
            BottomSheetOption(
                R.drawable.edit_settings,
                R.string.edit_signature
            ) {
                // Edit does not clear the sheet flag, because navigating away leaves this screen;
                // with no selection, nothing is sent.
                selectedSignature.value?.let {
                    interaction(SignatureInteraction.Edit(it.id))
                }
            }
            BottomSheetOption(
                R.drawable.dropdown_delete_disabled,
                R.string.delete_signature
            ) {
                // With no selection, no Delete is sent, but the sheet is still closed below.
                selectedSignature.value?.let {
                    interaction(SignatureInteraction.Delete(it.id))
                }
                // Closes the sheet after a delete, since, unlike Edit, the user stays on the list
                // while the view model removes the item.
                showBottomSheet.value = false
            }
        }
    }
}

/**
 * A row of the signature bottom sheet: the icon and title on the surface colour, at least the
 * minimum touch height, with a ripple that runs [onClick].
 */
@Composable
private fun BottomSheetOption(iconRes: Int, titleRes: Int, onClick: () -> Unit = {}) {
    // Remembered so the same interaction source, and any ripple it is showing, lives on through
    // recompositions of this row.
    val interactionSource = remember { MutableInteractionSource() }
    // heightIn with getMinTouchSize keeps each option at least the minimum touch height even if
    // the text is short; the ripple is unbounded and tinted with onSurface at 12% alpha.
    Row(
        modifier = Modifier
            .background(AppTheme.colors.surface.asColor())
            .heightIn(min = getMinTouchSize())
            .clickable(
                interactionSource,
                rememberRipple(bounded = false, color = AppTheme.colors.onSurface.asColor().withAlpha(0.12f)),
                onClick = onClick
            )
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(id = iconRes), "",
            modifier = Modifier.padding(start = 20.dp, end = 12.dp).size(20.dp),
            tint = AppTheme.colors.primary.asColor()
        )
        // Weight 1f lets the title fill the width left after the fixed 20dp icon and its padding,
        // so the whole row width stays clickable and aligned.
        Text(
            stringResource(id = titleRes),
            modifier = Modifier.weight(1f).padding(vertical = 16.dp),
            color = AppTheme.colors.onSurfaceVariant.asColor(),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
