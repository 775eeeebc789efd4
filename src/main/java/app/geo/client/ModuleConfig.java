/*
 * Supplies the one-argument configuration block that GeoClient passes to l.a.g0.c.a when building
 * its serialization context: given a SerializersModuleBuilder, it includes a single module
 * produced from thirteen feature modules.
 */
package app.geo.client;

import app.campaign.CampaignsAPIKt;
import app.geocache.GeocacheApiKt;
import geocaching.ktor.images.SetAvatarImageApiKt;
import app.launchdarkly.LaunchDarklyServiceKt;
import ktor.membership.PaymentsKt;
import app.oauth.ErrorModuleKt;
import app.oauth.OAuthApiKt;
import app.privacy.PrivacyPolicyApiKt;
import app.profile.ProfileApiKt;
import app.settings.SettingsApiKt;
import app.geo.client.shared.SharedModuleKt;
import app.net.stats.StatsModuleKt;
import com.welviro.ktor.utilities.UtilitiesApiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.modules.SerializersModuleBuilder;

final class ModuleConfig extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance serves every GeoClient.
     */
    public static final ModuleConfig INSTANCE = new ModuleConfig();

    public final void configure(final SerializersModuleBuilder $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // Thirteen feature modules are threaded through twelve nested l.a.g0.e_2.a calls,
        // innermost settings and images, outermost campaign; the one result is included.
        $receiver.include(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(l.a.g0.e_2.a(SettingsApiKt.getSettingsModule(), SetAvatarImageApiKt.getImagesModule()), LaunchDarklyServiceKt.getLaunchDarklyModule()), PrivacyPolicyApiKt.getPrivacyPolicyModule()), StatsModuleKt.getStatsModule()), GeocacheApiKt.getGeocacheModule()), SharedModuleKt.getSharedModule()), ProfileApiKt.getProfileModule()), PaymentsKt.getPaymentsModule()), OAuthApiKt.getOAuthModule()), UtilitiesApiKt.getUtilitiesModule()), ErrorModuleKt.getErrorModule()), CampaignsAPIKt.getCampaignModule()));
    }

    @Override
    public Object invoke(Object o) {
        // Generic Function1 entry point: the cast fails for any argument that is not a builder,
        // and Unit is returned as Kotlin expects.
        configure((SerializersModuleBuilder) o);
        return Unit.INSTANCE;
    }

    ModuleConfig() {
        super(1);
    }
}
