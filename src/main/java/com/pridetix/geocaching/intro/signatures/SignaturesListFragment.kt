/*
 * Shows the user's signatures as a Compose list inside a fragment and lets them add, edit or
 * delete entries. onCreate injects the view-model factory, onStart asks the view model to load,
 * and the screen renders whichever SignaturesUiState the view model's state flow currently holds.
 * A tap on a row's overflow icon opens a bottom sheet whose two actions become
 * SignatureInteraction events, which onClickInteraction routes to the view model (delete) or to
 * navigation (edit). Adding and editing share one navigation route: adding passes 0 and editing
 * passes the signature's id.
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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import base.BaseFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.component
import com.pridetix.geocaching.intro.profile.EmptyElements
import com.pridetix.geocaching.intro.profile.EmptyElementsContent
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBar
import com.pridetix.geocaching.intro.ui.compose.ListDivider
import com.pridetix.geocaching.intro.ui.compose.Loading
import com.pridetix.geocaching.intro.ui.compose.toColor
import com.pridetix.geocaching.intro.util.ErrorMessage
import com.pridetix.geocaching.intro.util.menuItemHeight
import com.pridetix.geocaching.intro.util.rippleClickable
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.withAlpha
import javax.inject.Inject
import kotlinx.coroutines.launch

class SignaturesListFragment : BaseFragment() {
    /**
     * The delegate is lazy and reads vmFactory only on first access, so the factory must already
     * be injected by then.
     */
    val viewModel: SignaturesListViewModel by viewModels { vmFactory }

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before anything touches viewModel; otherwise the factory lambda
        // reads an uninitialised lateinit and throws UninitializedPropertyAccessException.
        component().inject(this)
        // The lambda given to setUpActionBar calls hide(), and the screen draws its own BackTopBar
        // in onCreateView.
        requireActivity().setUpActionBar { hide() }
    }

    /**
     * A delete keeps the user on this screen and goes through the view model, while an edit leaves
     * the screen through navigateTo with the chosen id.
     */
    private fun onClickInteraction(event: SignatureInteraction) {
        when (event) {
            is SignatureInteraction.Delete -> { viewModel.delete(event.id) }
            is SignatureInteraction.Edit -> navigateTo(event.id)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        BackTopBar(stringResource(id = R.string.signatures_title), {
                            // The back arrow goes through the activity's back dispatcher, so it
                            // follows the same path as the system back action.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }) {
                            Image(painter = painterResource(id = R.drawable.add),
                                contentDescription = stringResource(id = R.string.add_signature),
                                modifier = Modifier.padding(end = 14.dp).rippleClickable(false) {
                                    // Id 0 is passed here and from the empty state, where no
                                    // existing signature is chosen; edits pass the item's real id.
                                    navigateTo(0)
                                })
                        }
                    },
                ) { innerPadding ->
                    SignatureListScreenContent(viewModel, innerPadding, ::onClickInteraction)
                }
            }
        }
    }

    /**
     * Collects the view model's state and draws one branch per state. selectedItem does two jobs:
     * it decides whether the bottom sheet is composed, and it names the row the sheet acts on.
     */
    @Composable
    private fun SignatureListScreenContent(
        model: SignaturesListViewModel, innerPadding: PaddingValues,
        onInteraction: (SignatureInteraction) -> Unit
    ) {
        val scope = rememberCoroutineScope()
        val state by model.state.collectAsState()
        val sheetState = rememberModalBottomSheetState()

        // The value is remembered only across recompositions of this composable, so the selection
        // and the open sheet are not restored after the view is recreated.
        var selectedItem: SignatureItem? by remember { mutableStateOf<SignatureItem?>(null) }

        // The sheet exists in composition only while an item is selected. A swipe or an outside
        // tap clears the selection through onDismissRequest, which removes the sheet.
        if (selectedItem != null) ModalBottomSheet(
            onDismissRequest = {
                selectedItem = null
            }, sheetState = sheetState
        ) {
            Column {
                MenuLineItem(R.drawable.edit_settings, R.string.edit_signature) {
                    // The let guard means nothing is sent if the selection has already been
                    // cleared. This action neither hides the sheet nor clears selectedItem.
                    selectedItem?.let { onInteraction(SignatureInteraction.Edit(it.id)) }
                }
                MenuLineItem(R.drawable.dropdown_delete_disabled, R.string.delete_signature) {
                    selectedItem?.let { onInteraction(SignatureInteraction.Delete(it.id)) }
                    // The sheet is hidden first and the selection is cleared only when that
                    // coroutine completes, so the sheet animates out before it leaves composition.
                    // invokeOnCompletion also runs on cancellation, so the selection is cleared
                    // even then.
                    scope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion { selectedItem = null }
                }
            }
        }
            // Only the scaffold's top and bottom insets are applied. The horizontal padding is a
            // fixed 18dp.
            Column(modifier = Modifier.padding(start = 18.dp, top = innerPadding.calculateTopPadding(), end = 18.dp, bottom = innerPadding.calculateBottomPadding())) {

                // Copying state into a local val lets the Content branch smart-cast and read
                // items.
                when (val currentState = state) {
                    is SignaturesUiState.Loading -> Loading()
                    is SignaturesUiState.Error -> ErrorMessage(LocalContext.current)
                    is SignaturesUiState.Empty -> {
                        // The empty state offers the same add action as the toolbar icon.
                        EmptyElementsContent(EmptyElements.SIGNATURES, {
                            navigateTo(0)
                        })
                    }
                    is SignaturesUiState.Content -> LazyColumn {
                        items(currentState.items) { item ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        item.title,
                                        modifier = Modifier.padding(top = 8.dp, bottom = 8.dp),
                                        color = AppTheme.colors.titleText.toColor(),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.c(),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    Text(
                                        item.text,
                                        color = AppTheme.colors.bodyText.toColor(),
                                        fontSize = 14.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 3,
                                        style = MaterialTheme.typography.c()
                                    )
                                }
                                Image(
                                    painter = painterResource(id = R.drawable.more_vert),
                                    contentDescription = stringResource(id = R.string.see_more),
                                    modifier = Modifier.padding(start = 18.dp, top = 8.dp, end = 12.dp)
                                        .rippleClickable(false) {
                                            // Setting selectedItem is what composes the
                                            // ModalBottomSheet. show() animates the sheetState
                                            // that the sheet shares.
                                            scope.launch {
                                                sheetState.show()
                                            }
                                            selectedItem = item
                                        }
                                )
                            }
                            // A divider follows every row, including the last one.
                            ListDivider(true, Modifier.padding(top = 12.dp))
                        }
                    }
                }
            }
    }

    /**
     * Draws one row of the bottom sheet, with a ripple in the highlight colour at 12% alpha. The
     * interaction source is remembered so that press state survives recomposition.
     */
    @Composable
    private fun MenuLineItem(icon: Int, text: Int, onClick: () -> Unit = {}) {
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .background(AppTheme.colors.surface.toColor())
                .height(menuItemHeight)
                .clickable(
                    interactionSource,
                    rememberRipple(color = AppTheme.colors.highlight.toColor().withAlpha(0.12f))
                ) { onClick() }
                .fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(id = icon), "",
                modifier = Modifier.padding(start = 20.dp, end = 12.dp).size(20.dp, 20.dp),
                tint = AppTheme.colors.iconTint.toColor()
            )
            Text(
                stringResource(id = text),
                modifier = Modifier.weight(1f).padding(top = 16.dp, bottom = 16.dp),
                color = AppTheme.colors.menuText.toColor(),
                style = MaterialTheme.typography.b()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading in onStart rather than onCreate refreshes the list each time the screen becomes
        // visible again, for example after returning from the edit screen.
        viewModel.load()
    }

    private fun navigateTo(signatureId: Int) {
        // One generated action serves both adding (id 0) and editing (an existing id).
        findNavController().navigate(SignaturesListFragmentDirections.actionTo(signatureId))
    }

    companion object
}
