/*
 * Compose building blocks for a settings screen: single settings drawn as clickable rows or switch
 * rows, a section of action rows, and a banner for legacy subscribers in a grace period.
 * SettingsItem picks LineItem or SwitchableSetting by the SettingItem subtype and sends user input
 * back through the caller's interaction lambda. SettingSection sends row clicks straight to its
 * own callback. WinBackBanner reads loaded subscription info and the grace-period load state,
 * picks a link and a message, and shows one of two banner variants.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.experimentalfeatures.SettingName
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionGroup
import com.pridetix.geocaching.intro.network.api.payments.SubscriptionType
import com.pridetix.geocaching.intro.ui.componentlibrary.BannerType
import com.pridetix.geocaching.intro.ui.componentlibrary.InfoBanner
import com.pridetix.geocaching.intro.ui.componentlibrary.SettingsRow
import com.pridetix.geocaching.intro.util.daysBetween
import com.pridetix.geocaching.intro.util.formatLongDate
import com.pridetix.geocaching.intro.util.rippleClickable
import java.time.LocalDateTime
import java.time.ZoneOffset

@Composable
fun SettingItem.ActionItem.LineItem(
  modifier: Modifier = Modifier,
  selected: Boolean,
  onClick: (SettingItem.ActionItem) -> Unit
) {
  // The ripple click comes before the caller's modifier, so the whole full-width row is the touch
  // target; a click hands this ActionItem back to onClick.
  Row(modifier = Modifier.fillMaxWidth().rippleClickable {
    onClick.invoke(this)
  }.then(modifier)) {
    SettingName(textRes = titleRes)
  }
}

@Composable
fun SettingSection(
  settings: List<SettingItem.ActionItem>,
  viewModel: SettingsViewModel,
  interaction: (SettingItem) -> Unit
) {
  Column {
    settings.forEach { item ->
      if (item !is SettingItem.ActionItem.Signatures || viewModel.premiumExperimentEnabled) {
        SettingsRow(
          titleText = stringResource(item.titleRes),
          highlight = item.isEmphasized,
          leftGraphicEnabled = painterResource(id = item.iconRes),
          leftGraphicDisabled = painterResource(id = item.iconRes),
          rightControlIcon = painterResource(id = item.accessoryIconRes),
          hide = false
        ) {
          interaction.invoke(item)
        }
      }
    }
  }
}

@Composable
fun SettingItem.SettingsItem(
  modifier: Modifier = Modifier,
  interaction: (SettingItem, Boolean) -> Unit
) {
  when (this) {
    is SettingItem.ActionItem -> {
      LineItem(
        modifier,
        (this as? SettingValue)?.value ?: false
      ) {
        // Action clicks always report true, since an action item has no on/off value of its own to
        // send.
        interaction.invoke(this@SettingsItem, true)
      }
    }
    is SettingItem.ToggleItem -> {
      // isOn comes from the toggle item itself, selected uses the same SettingValue fallback, and
      // each switch change is forwarded with its new checked value.
      SwitchableSetting(modifier, isOn, (this as? SettingValue)?.value ?: false)
      { setting, value ->
        interaction.invoke(setting, value)
      }
    }
  }
}

@Composable
fun SettingItem.ToggleItem.SwitchableSetting(
  modifier: Modifier = Modifier,
  isOn: Boolean,
  selected: Boolean,
  saveSelection: (SettingItem.ToggleItem, Boolean) -> Unit
) {
  // The weights 4 and 1 give the name four fifths of the row width and the switch the remaining
  // fifth.
  Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    Column(modifier = Modifier.weight(4f)) {
      SettingName(textRes = titleRes2)
    }
    Column(modifier = Modifier.weight(1f)) {
      // AndroidView runs the factory once when the view is created, so isOn sets only the starting
      // state; after that the switch view holds its own checked state.
      AndroidView(factory = {
        SwitchMaterial(it).apply {
          isChecked = isOn
          // The listener is attached after isChecked is set, so the starting value is not reported
          // through saveSelection.
          setOnCheckedChangeListener { _, isChecked ->
            saveSelection.invoke(this@SwitchableSetting, isChecked)
          }
        }
      })
    }
  }
}

@Composable
fun WinBackBanner(
  subscriptionInfoState: ContentState,
  gracePeriodState: LoadState,
  vm: SettingsViewModel,
  goToUpgrade: () -> Unit
) {
  // Only loaded subscription info can produce a banner; any other state, or a missing grace-period
  // date, renders nothing because the return leaves the composable.
  if (subscriptionInfoState is ContentState.SuccessState) {
    with(subscriptionInfoState.info) {
      if (legacyGracePeriodExpirationDate == null) {
        return@WinBackBanner
      }
      // The current time is taken in UTC and compared with the expiration date; the day count that
      // daysBetween returns drives the plural message.
      val currentDate = LocalDateTime.now(ZoneOffset.UTC)
      val dueDateDiffFromCurrentDate: Int =
        daysBetween(currentDate, legacyGracePeriodExpirationDate!!)
      // The banner applies only to legacy-group subscribers without a recurring subscription.
      if (subscriptionGroup == SubscriptionGroup.LEGACY_SUBSCRIPTION && !hasRecurringSubscription) {
        val subscriptionID = sku
        val packageIdentifier = LocalContext.current.applicationContext.packageName
        // A Google purchase with both a sku and a package name gets the Play Store link built from
        // them. WEB and APPLE use their own endpoint with no arguments. Every other case uses the
        // empty-type endpoint formatted with the environment host.
        val deepLink = if (subscriptionType == SubscriptionType.GOOGLE && packageIdentifier != null && subscriptionID != null) {
          stringResource(
            id = R.string.google_play_store_deeplink,
            subscriptionID,
            packageIdentifier
          )
        } else if (listOf(SubscriptionType.WEB, SubscriptionType.APPLE).contains(subscriptionType))
          stringResource(id = subscriptionType!!.cancellationEndpointFor())
        else {
          stringResource(
            id = SubscriptionType.EMPTY_TYPE.cancellationEndpointFor(),
            GeoApplication.instance.environment.host
          )
        }
        val renewPriceBanner = stringResource(
          id = R.string.renew_legacy_price_banner,
          legacyGracePeriodExpirationDate!!.formatLongDate()
        )
        // The day count both selects the plural form and fills the number in the text; for
        // example, 3 picks the form for 3 and prints 3.
        val renewPremiumMembership = pluralStringResource(
          id = R.plurals.renew_premium_membership_legacy,
          dueDateDiffFromCurrentDate, dueDateDiffFromCurrentDate
        )

        // Both strings are resolved before this branch. NotStarted shows the price message and
        // offers the upgrade action only to non-premium users. Started shows the day countdown and
        // always offers the upgrade action. Any other state shows nothing.
        when (gracePeriodState) {
          is LoadState.NotStartedState -> {
            InfoBanner(
              BannerType.Info,
              false,
              message = renewPriceBanner,
              title = deepLink,
              showClose = false,
              content = null,
              onClose = if (!vm.isPremiumUser) goToUpgrade else null
            )
          }
          is LoadState.StartedState -> {
            InfoBanner(
              BannerType.Info,
              false,
              message = renewPremiumMembership,
              title = deepLink,
              showClose = false,
              content = null,
              onClose = goToUpgrade
            )
          }
          else -> {}
        }
      }
    }
  }
}
