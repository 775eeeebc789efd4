/*
 * Stores the current user and a ViewModel factory into CampaignWebViewActivity fields;
 * injectConfig is the method that writes the user field.
 */
package app.promo;

import androidx.lifecycle.ViewModelProvider;

import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.promo.CampaignWebViewActivity;

public final class CampaignWebViewInjector {

    public static void injectConfig(CampaignWebViewActivity activity, CurrentUser arg) {
        activity.user = arg;
    }

    public static void injectViewModelFactory(CampaignWebViewActivity activity, ViewModelProvider.Factory arg) {
        activity.vmFactory = arg;
    }

}
