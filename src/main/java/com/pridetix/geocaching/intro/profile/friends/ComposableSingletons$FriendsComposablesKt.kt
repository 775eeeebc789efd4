/*
 * Holds eight ready-made composable lambdas for the friends screens: one draws a divider inside a
 * lazy list item, six draw button labels inside a RowScope, and one draws a general error message.
 * Each lambda runs the same steps. It first checks its change flags and lets the composer skip the
 * whole group if nothing changed. Otherwise it opens a trace section when tracing is active, emits
 * exactly one Material component, and then closes the trace section. The label lambdas differ only
 * in their string resource, their color source (AppTheme for filled buttons, AppColors through
 * resolveColor for outlined ones), their font weight and their line limit.
 */
package com.pridetix.geocaching.intro.profile.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppColors
import com.pridetix.geocaching.intro.ui.compose.resolveColor
import com.pridetix.geocaching.intro.util.AppTheme

// Composable lambdas of the friends screens, each created once and shared.
internal object `ComposableSingletons$FriendsComposablesKt` {
    /**
     * The divider for lazy list rows. The LazyItemScope receiver is never read, so every row that
     * uses this instance gets an identical divider.
     */
    val lambda1: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-737131399, false) { item: LazyItemScope, composer: Composer, i: Int ->

            // Skip when nothing changed since the last composition.
            if ((i and 0x51) == 0x10 && composer.skipping) {
                // skipToGroupEnd keeps the divider emitted in the previous composition. Returning
                // without this call would leave the group empty instead of reusing it.
                composer.skipToGroupEnd()
            } else {
                // Start and end are guarded by the same isTraceInProgress check, so each opened
                // section is closed. The key passed here matches the one given to
                // composableLambdaInstance above, which links the trace event to this lambda.
                if (isTraceInProgress()) {
                    traceEventStart(-737131399, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-1.<anonymous> (FriendsComposables.kt:294)")
                }
                // Only the color is chosen here, taken from the divider entry of
                // AppTheme.colors(false, ...). The other arguments are left as they are passed.
                Divider(
                    null,
                    AppTheme
                        .colors(false, composer, 48, 1)
                        .divider(),
                    0.0f,
                    0.0f,
                    composer,
                    0,
                    13
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The accept label for a filled button, colored with AppTheme's buttonText. lambda4 shows the
     * same accept string but uses the outlined-button color from AppColors, so a change to one
     * accept label may need the same change in the other.
     */
    val lambda2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-61884261, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                // Same skip rule as the divider. The mask and expected value are shared by every
                // lambda with a scope receiver in this object.
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-61884261, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-2.<anonymous> (FriendsComposables.kt:557)")
                }
                // Uses weight FontWeight.Companion.c() and AppTheme.letterSpacing(). lambda4,
                // lambda6 and lambda7 pass the same pair, so a style change for these labels has
                // to be repeated at each call site.
                Text(
                    stringResource(R.string.accept, composer, 6),
                    null,
                    AppTheme
                        .colors(false, composer, 48, 1)
                        .buttonText(),
                    0L,
                    null,
                    FontWeight.Companion.c(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    130906
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The label shown with R.string.deleting in outlined-button color, weight
     * FontWeight.Companion.d(). Like lambda6, it passes 1 as maxLines and different trailing ints
     * from the other labels.
     */
    val lambda3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-882961547, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-882961547, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-3.<anonymous> (FriendsComposables.kt:583)")
                }
                // maxLines is 1 here, while lambda2, lambda4, lambda5 and lambda7 pass 0. The
                // trailing ints differ with it (3072 and 122714 instead of 0 and 130906), so both
                // must change together if the line limit is edited.
                Text(
                    stringResource(R.string.deleting, composer, 6),
                    null,
                    resolveColor(AppColors().outlinedButtonText(), composer, 0),
                    0L,
                    null,
                    FontWeight.Companion.d(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    3072,
                    122714
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The accept label in outlined style. Its text and weight match lambda2, and only the color
     * source differs: AppColors().outlinedButtonText() resolved through resolveColor.
     */
    val lambda4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2056543636, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-2056543636, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-4.<anonymous> (FriendsComposables.kt:605)")
                }
                // The color is resolved during composition by resolveColor, which receives the
                // current composer.
                Text(
                    stringResource(R.string.accept, composer, 6),
                    null,
                    resolveColor(AppColors().outlinedButtonText(), composer, 0),
                    0L,
                    null,
                    FontWeight.Companion.c(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    130906
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The delete label in outlined style. It shares FontWeight.Companion.d() with lambda3 and has
     * no line limit.
     */
    val lambda5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-12139948, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-12139948, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-5.<anonymous> (FriendsComposables.kt:628)")
                }
                // Apart from the string resource and font weight, the arguments are the same as
                // lambda4's, including the trailing ints 0 and 130906.
                Text(
                    stringResource(R.string.delete, composer, 6),
                    null,
                    resolveColor(AppColors().outlinedButtonText(), composer, 0),
                    0L,
                    null,
                    FontWeight.Companion.d(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    130906
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The accepting label in outlined style. It pairs with lambda3 in using maxLines 1 and the
     * same trailing ints.
     */
    val lambda6: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1185722037, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-1185722037, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-6.<anonymous> (FriendsComposables.kt:650)")
                }
                // The string is read into a local before the call. Its value and the call that
                // follows are the same as passing stringResource inline, as the other lambdas do.
                val label = stringResource(R.string.accepting, composer, 6)
                // Weight is FontWeight.Companion.c(), so this in-progress label keeps the accept
                // labels' weight rather than the d() weight used by lambda3.
                Text(
                    label,
                    null,
                    resolveColor(AppColors().outlinedButtonText(), composer, 0),
                    0L,
                    null,
                    FontWeight.Companion.c(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    1,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    3072,
                    122714
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The message-user label for a filled button. It takes AppTheme's buttonText color, weight and
     * spacing exactly as lambda2 does, and differs only in R.string.profile_message_user.
     */
    val lambda7: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-360350581, false) { button: RowScope, composer: Composer, i: Int ->

            if ((i and 0x51) == 0x10 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-360350581, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-7.<anonymous> (FriendsComposables.kt:677)")
                }
                // The arguments are the same as lambda2's except the string. Keeping them aligned
                // makes the two filled buttons look alike.
                Text(
                    stringResource(R.string.profile_message_user, composer, 6),
                    null,
                    AppTheme
                        .colors(false, composer, 48, 1)
                        .buttonText(),
                    0L,
                    null,
                    FontWeight.Companion.c(),
                    null,
                    AppTheme.letterSpacing(),
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    196608,
                    0,
                    130906
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The general error text. It is a Function2 with no scope receiver, so it can be placed
     * wherever a plain composable slot is expected, not only inside a Row or lazy item.
     */
    val lambda8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-86778316, false) { composer: Composer, i: Int ->

            if ((i and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(-86778316, i, -1, "com.pridetix.geocaching.intro.profile.friends.ComposableSingletons\$FriendsComposablesKt.lambda-8.<anonymous> (FriendsComposables.kt:741)")
                }
                // No color, weight or letter spacing is given, unlike the button labels. The
                // trailing ints are 0, 0 and 131070, so the look of this text comes from Text's
                // own defaults and the surrounding composition.
                Text(
                    stringResource(R.string.error_general, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070
                )
                // This closes the trace section opened with key -86778316. It runs only when
                // tracing is active, matching the guarded start above.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        } as Function2<Composer, Int, Unit>
}
