/*
 * The preview screen state is either Loading or Started, and Started carries the campaign start
 * date.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.preview

import java.util.Date

sealed class DigitalTreasureCampaignPreviewState {
    object Loading : DigitalTreasureCampaignPreviewState()
    class Started(val startDate: Date) :
        DigitalTreasureCampaignPreviewState()
}
