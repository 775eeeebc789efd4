// Stands in for com.localytics.android.PushCampaign (the Localytics SDK is not served): a push message campaign.
package com.localytics.android;

public class PushCampaign {
}
