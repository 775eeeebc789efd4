/*
 * Builds a debug screen that shows a switch row for five remote config flags and a refresh button,
 * followed by rows that read values straight from Firebase Remote Config. onCreate injects the
 * view model factory and then triggers a refresh. The Compose content collects the view model's
 * state flows, so each switch redraws whenever its flow emits. Toggling a switch goes through the
 * view model's updateRemoteFlag with the flag's key. The server value rows read Firebase during
 * composition and are not observed.
 */
package com.pridetix.geocaching.intro.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigFlag
import com.pridetix.geocaching.intro.fragments.BaseFragment
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.buttons.PrimaryButton
import com.pridetix.geocaching.intro.ui.compose.toComposeColor
import app.remoteconfig.RemoteConfigManager
import javax.inject.Inject

class RemoteConfigDebugFragment : BaseFragment() {

    /**
     * Set by the injection in onCreate. It must be set before viewModel is first read, because the
     * viewModels delegate calls its factory lambda only on that first access.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access. That happens inside setContent, which runs after the
     * injection in onCreate.
     */
    val viewModel : DebugSettingsViewModel by viewModels { vmFactory }

    /**
     * Lazy, so the Firebase instance is fetched only when the server value rows first compose.
     */
    private val remoteConfig : FirebaseRemoteConfig by lazy { Firebase.remoteConfig }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before anything else in onCreate, so vmFactory is assigned before any
        // later lifecycle step can reach viewModel.
        AppComponentProvider.component().inject(this)
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation after a configuration
        // change.
        RemoteConfigManager.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from super is discarded; the returned ComposeView is the whole screen.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState turns each flow into Compose State. Reading .value in a row below
                // subscribes that row to recompose on new emissions.
                val shopLinkPresentation = viewModel.shopLinkPresentation.collectAsState()
                val showDowntimeBanner = viewModel.showDowntimeBanner.collectAsState()
                val recentLogIcons = viewModel.recentLogIcons.collectAsState()
                val fullScreenPermissionPrompt = viewModel.fullScreenPermissionPrompt.collectAsState()
                viewModel.mapTypeIndex.collectAsState()
                val ftue = viewModel.hideFtue.collectAsState()

                Column(modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())) {
                    // Rows follow the enum's declaration order. Any flag without a branch here
                    // falls to else and renders nothing.
                    RemoteConfigFlag.values().forEach { flag ->
                        when (flag) {
                            // The label shown differs from the flag key. So this row passes an
                            // explicit onChange that uses the real key, instead of the default,
                            // which would send the label.
                            RemoteConfigFlag.SHOP_LINK_PRESENTATION -> SwitchLineItem(
                                paramName = "shopLinkHidden", value = shopLinkPresentation.value,
                                onChange = {
                                    viewModel.updateRemoteFlag(RemoteConfigFlag.SHOP_LINK_PRESENTATION.key, it)
                                }
                            )
                            // These rows rely on the default onChange. It forwards paramName,
                            // which here is flag.key, to updateRemoteFlag.
                            RemoteConfigFlag.SHOW_DOWNTIME_BANNER -> SwitchLineItem(
                                paramName = flag.key, value = showDowntimeBanner.value
                            )
                            RemoteConfigFlag.RECENT_LOG_ICONS -> SwitchLineItem(
                                paramName = flag.key, value = recentLogIcons.value
                            )
                            RemoteConfigFlag.FULL_SCREEN_PERMISSION_PROMPT -> SwitchLineItem(
                                paramName = flag.key, value = fullScreenPermissionPrompt.value
                            )
                            RemoteConfigFlag.HIDE_FTUE -> SwitchLineItem(
                                paramName = flag.key, value = ftue.value
                            )
                            else -> Unit
                        }
                    }

                    // Padding on an empty Spacer gives a 56dp vertical gap before the button.
                    Spacer(modifier = Modifier.padding(top = 56.dp))

                    PrimaryButton(
                        onClick = { viewModel.refreshFlags() }
                    ) {
                        Text(text = "Refresh")
                    }

                    Column(modifier = Modifier.padding(top = 56.dp)) {
                        Text(text = getString(R.string.remote_config_server_values),
                            color = AppTheme.colors.textPrimary.toComposeColor(),
                            style = MaterialTheme.typography.titleMedium)

                        Spacer(modifier = Modifier.padding(top = 16.dp))

                        // getBoolean is rendered as "true" or "false". The shop link value is
                        // shown as its raw string. Neither read is Compose state, so these texts
                        // change only when something else recomposes this content.
                        RCServerValueRow(
                            name = RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key,
                            value = remoteConfig.getBoolean(RemoteConfigFlag.SHOW_DOWNTIME_BANNER.key).toString()
                        )
                        RCServerValueRow(
                            name = RemoteConfigFlag.SHOP_LINK_PRESENTATION.key,
                            value = remoteConfig.getString(RemoteConfigFlag.SHOP_LINK_PRESENTATION.key)
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun RCServerValueRow(name: String, value: String) {
        // The 18dp start inset is larger than the 8dp used by the switch rows.
        val rowModifier = Modifier.padding(start = 18.dp, top = 12.dp, end = 12.dp).fillMaxWidth()
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = name,
                color = AppTheme.colors.textPrimary.toComposeColor()
            )
            // weight(1f) gives the value all the width the name leaves. With TextAlign.End, the
            // value sits flush against the right edge.
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
                color = AppTheme.colors.textPrimary.toComposeColor()
            )
        }
    }


    /**
     * The default onChange captures paramName and passes it to updateRemoteFlag as the key. So
     * callers that show a label other than the key must supply their own onChange.
     */
    @Composable
    fun SwitchLineItem(paramName: String, value: Boolean,
                       onChange: (Boolean) -> Unit = { viewModel.updateRemoteFlag(paramName, it) }) {
        val rowModifier = Modifier.fillMaxWidth()
            .padding(start = 8.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
            .height(20.dp)

        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = paramName,
                color = AppTheme.colors.textPrimary.toComposeColor()
            )
            // The switch is controlled: checked comes only from value. A tap calls onChange but
            // does not flip the switch locally; it flips once the view model's flow emits the new
            // value.
            Switch(
                checked = value,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppTheme.colors.switchThumbChecked.toComposeColor(),
                    checkedTrackColor = AppTheme.colors.switchTrackChecked.toComposeColor()
                )
            )
        }
    }

}
