/*
 * Shows a Compose form for creating or editing one signature inside a fragment. onCreate injects
 * the factory that builds the view model, onStart asks the view model to build state for the
 * signature id from the navigation arguments, and the composable collects that state to show a
 * spinner, an error dialog or the editable form. The form keeps name and text in local Compose
 * state. On save it sends either an update or an add to the view model and then navigates back.
 */
package com.pridetix.geocaching.intro.signatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.database.signatures.Signature
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentButton
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.BackTopBarWithTitle
import com.pridetix.geocaching.intro.ui.compose.fullScreenCircularLoading
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.setUpActionBar
import com.pridetix.geocaching.intro.util.showErrorDialog
import androidx.compose.ui.res.stringResource
import javax.inject.Inject

/**
 * When [signatureId] is zero then we are creating a new signature (there is no default option)
 * Otherwise, we are pulling info from the database and editing that signature (which could be the default)
 */
class SignatureItemFragment : BaseFragment() {

    /**
     * Filled by the inject call in onCreate. The viewModel delegate reads it on first access, so
     * nothing may touch viewModel before injection.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Lazily read from the fragment arguments. Its signatureId is passed to the view model in
     * onStart.
     */
    val navArgs by navArgs<SignatureItemFragmentArgs>()

    /**
     * Lazy delegate: the factory is only consulted when viewModel is first read, which happens in
     * onStart or during composition.
     */
    val viewModel by viewModels<SignatureItemViewModel> {
        vmFactory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any read of viewModel, or the lateinit factory would throw when the
        // delegate resolves.
        AppComponentHolder.component.inject(this)
        // Hides the activity's action bar, because the Scaffold below draws its own top bar.
        requireActivity().setUpActionBar { hide() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                // The back arrow goes through the activity's back dispatcher, so it behaves the
                // same as a system back press.
                Scaffold(
                    topBar = {
                        BackTopBarWithTitle(
                            title = stringResource(R.string.add_signature),
                            onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                        )
                    },
                ) { innerPadding ->

                SignatureItemScreenContent(viewModel, innerPadding)
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment becomes started again, not only the first time. So
        // this call repeats, for example after returning from the background.
        viewModel.buildInitialItemState(navArgs.signatureId)
    }

    @Composable
    private fun SignatureItemScreenContent(model: SignatureItemViewModel, innerPadding: PaddingValues) {
        // Recomposes this content whenever the view model's state emits a new value.
        val state by model.getState().collectAsState()

        // The top padding adds the Scaffold's top inset so the content clears the top bar. For
        // example, a 64dp inset gives 18 + 64 = 82dp at the top. The bottom padding is 4 + 20 =
        // 24dp.
        Column(
            modifier = Modifier
                .padding(
                    start = 18.dp,
                    top = 18.dp + innerPadding.calculateTopPadding(),
                    end = 18.dp,
                    bottom = 4.dp + 20.dp
                )
        ) {
            // Binding the state to value lets each branch smart-cast it to read its own fields.
            when (val value = state) {

                is SignatureItemState.Loaded -> {
                    SignatureItem(value.signature, model )
                }

                is SignatureItemState.Empty -> {
                    // A fresh Signature() is shown. Save then picks add or update by comparing
                    // that object's id with NEW_SIGNATURE.
                    SignatureItem(
                        Signature(), model
                    )
                }
                is SignatureItemState.Loading -> {
                    // Draws the loading indicator in place of the form until the state changes.
                    fullScreenCircularLoading()
                }

                is SignatureItemState.Error -> {
                    val context = LocalContext.current
                    // Keyed on the Error instance, so the dialog is shown once per distinct error,
                    // not on every recomposition.
                    LaunchedEffect(value) { context.showErrorDialog() }
                }
            }

        }

    }

    /**
     * Whether this is a new signature, or we're updating
     * an existing one, the name and text displayed will
     * be stored by these variables. Then on save,
     * either update or create new.
     */
    @Composable
    private fun SignatureItem(
        signature: Signature,
        model: SignatureItemViewModel,
    ) {
        // remember has no key, so typed text survives recomposition. A different signature passed
        // in later does not reset these fields.
        val nameValue = remember { mutableStateOf(signature.name) }
        val textValue = remember { mutableStateOf(signature.text) }

        // Name field; its bottom padding is 4 + 32 = 36dp, separating it from the signature field.
        OutlinedTextField(
            value = nameValue.value,
            onValueChange = { nameValue.value = it },
            modifier = Modifier.padding(start = 18.dp, end = 18.dp, bottom = 4.dp + 32.dp),
            label = { Text("Name") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = resolveColor(AppTheme.colors.fieldBackground),
                unfocusedContainerColor = resolveColor(AppTheme.colors.fieldBackground),
                focusedTextColor = resolveColor(AppTheme.colors.fieldText),
                unfocusedTextColor = resolveColor(AppTheme.colors.fieldText),
                focusedPlaceholderColor = resolveColor(AppTheme.colors.secondaryText),
                unfocusedPlaceholderColor = resolveColor(AppTheme.colors.secondaryText),
                focusedBorderColor = resolveColor(AppTheme.colors.focusedBorder),
                focusedLabelColor = resolveColor(AppTheme.colors.focusedLabel),
                unfocusedBorderColor = resolveColor(AppTheme.colors.secondaryText),
                unfocusedLabelColor = resolveColor(AppTheme.colors.secondaryText),
                cursorColor = resolveColor(AppTheme.colors.cursor),
            )
        )

        // Signature text field, backed by textValue.
        OutlinedTextField(
            value = textValue.value,
            onValueChange = { textValue.value = it },
            modifier = Modifier.padding(start = 18.dp, end = 18.dp, bottom = 24.dp),
            label = { Text("Signature") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = resolveColor(AppTheme.colors.fieldBackground),
                unfocusedContainerColor = resolveColor(AppTheme.colors.fieldBackground),
                focusedTextColor = resolveColor(AppTheme.colors.fieldText),
                unfocusedTextColor = resolveColor(AppTheme.colors.fieldText),
                focusedLabelColor = resolveColor(AppTheme.colors.focusedLabel),
                unfocusedLabelColor = resolveColor(AppTheme.colors.fieldText),
                unfocusedPlaceholderColor = resolveColor(AppTheme.colors.secondaryText),
                focusedPlaceholderColor = resolveColor(AppTheme.colors.secondaryText),
                focusedBorderColor = resolveColor(AppTheme.colors.secondaryText),
                cursorColor = resolveColor(AppTheme.colors.cursor),
            )
        )

        // The save action reads the current field values at click time, not the values the fields
        // started with.
        ComponentButton(
            ComponentTextButton(
                label = R.string.save,
                type = ButtonType.Primary,
                interaction = {
                    if (signature.id != NEW_SIGNATURE) {
                        // Keeps the loaded id and isDefault flag, so the update targets the same
                        // record and leaves its default status as it was.
                        model.updateSignature(
                            Signature(
                                signature.id,
                                nameValue.value,
                                textValue.value,
                                signature.isDefault
                            ))

                    } else {
                        // Only name and text are given here; id and isDefault take whatever
                        // defaults Signature declares.
                        model.addSignature(
                            Signature(
                                name = nameValue.value,
                                text = textValue.value
                            )
                        )
                    }

                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            )
        )
    }

    companion object {
        /**
         * Id value that marks a signature as not yet stored. The save handler compares
         * signature.id with it to choose between add and update.
         */
        const val NEW_SIGNATURE = 0
    }

}
