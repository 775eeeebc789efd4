/*
 * Defines the actions a geocache details screen can report, as a sealed family of events plus
 * enums that record which control or prompt started navigation, the compass or a location prompt.
 * Most events carry no data and are singleton objects, while the few that need input are classes
 * whose fields carry it. Each event overrides toString with an "Event - ..." label, so logging one
 * shows its name and payload. Because the family is sealed, a `when` expression over
 * GeocacheDetailsEvent must handle every subtype, so adding one makes such handlers fail to
 * compile until they cover it.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.common.annotation.KeepName
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.CampaignTreasures
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata

class GeocacheDetailsMvp {

    /**
     * Says whether navigating or opening the compass led to a location prompt; no event in this
     * family holds it as a field.
     */
    enum class LocationPromptTriggerSource {
        NAVIGATE,
        COMPASS
    }

    /**
     * Held by StartNavigationToGeocacheEvent to tell apart the entry points: the summary tray, the
     * button, confirming one of three prompts, or an AR deep link.
     */
    enum class NavigationSource {
        SUMMARY_TRAY_START,
        NAVIGATE_BUTTON,
        LOCATION_PROMPT_OK,
        GEOCACHE_TYPE_PROMPT_OK,
        PARTIAL_DATA_WARNING_OK,
        AR_DEEPLINK
    }


    /**
     * Held by StartCompassEvent; its LOCATION_PROMPT_OK belongs to a different enum type from
     * NavigationSource.LOCATION_PROMPT_OK, so the two never compare equal.
     */
    enum class CompassSource {
        COMPASS_BUTTON,
        LOCATION_PROMPT_OK
    }

    @KeepName
    sealed class GeocacheDetailsEvent {

        /**
         * A singleton object, so every send of this event is the same instance and handlers can
         * match it by identity.
         */
        object RefreshCacheDataEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnRefreshCacheData"
            }
        }

        object GoToGeotourEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToGeotour"
            }
        }

        /**
         * All three flags default to false, so GoToMapEvent() is a plain map request; as an
         * ordinary class, two instances with equal flags are not equal. Its label prints only
         * fromDeepLink and clearMapStack, so showMap does not appear in logs.
         */
        class GoToMapEvent(val showMap: Boolean = false, val fromDeepLink: Boolean = false, val clearMapStack: Boolean = false) : GeocacheDetailsEvent() {
            override fun toString(): String {
                return """
                    Event - OnGoToMap {
                        isFromDeepLink: $fromDeepLink,
                        clearMapStack: $clearMapStack
                    }
                """.trimIndent()
            }
        }

        object GoToOsmAttributionEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToOsmAttribution"
            }
        }

        object GoToMapTilerAttributionEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToMapTilerAttribution"
            }
        }


        object GoToSpecsEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToSpecs"
            }
        }


        object LogGeocacheEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnLogGeocache"
            }
        }

        /**
         * The label uses typeMetadata.name, so logs show which log type was requested.
         */
        class CreateLogOfTypeEvent(val typeMetadata: GeocacheLogTypeMetadata) : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnCreateLogOfType: ${typeMetadata.name}"
            }
        }

        object SendAnswersEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnSendAnswers"
            }
        }

        object AddToCalendarEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnAddToCalendar"
            }
        }

        /**
         * source.name yields the constant's name, e.g. "Event - OnStartCompass with source:
         * COMPASS_BUTTON".
         */
        class StartCompassEvent(val source: CompassSource) : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnStartCompass with source: ${source.name}"
            }
        }

        object DrivingDirectionsEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnDrivingDirections"
            }
        }

        object AddGeocacheToListEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnAddGeocacheToList"
            }
        }

        object AddPersonalNoteEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnAddPersonalNote"
            }
        }

        object ShareGeocacheEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnShareGeocache"
            }
        }

        /**
         * When the caller omits deepLinkCoords, the fixed default LatLng is used whatever the
         * source, so the field is never null and holds that default even for non-deep-link
         * sources.
         */
        class StartNavigationToGeocacheEvent(val source: NavigationSource, val deepLinkCoords: LatLng = LatLng(47.648967, -122.348117)) : GeocacheDetailsEvent() {
            override fun toString(): String {
                return """
                    Event - OnStartNavigationToGeocache {
                        source: $source,
                        deepLinkCoords: $deepLinkCoords
                    }
                """.trimIndent()
            }
        }

        object GoToGalleryEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToGallery"
            }
        }

        object GoToActivityLogEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToActivityLog"
            }
        }

        object GoToAttributesEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToAttributes"
            }
        }

        object GoToTrackablesEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToTrackables"
            }
        }

        object GoToWaypointsEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToWaypoints"
            }
        }

        /**
         * The label lists the treasures through treasureData.name in Kotlin list form, e.g. "[A,
         * B]", or "[]" when the campaign has none.
         */
        class GoToDigitalTreasureIndexEvent(val campaignIdAndTreasures: CampaignTreasures) : GeocacheDetailsEvent() {
            override fun toString(): String {
                return """
                Event - OnGoToDigitalTreasureIndex {
                    campaignId: ${campaignIdAndTreasures.campaignId},
                    treasures: ${campaignIdAndTreasures.treasures.map { it.treasureData.name }}
                }
            """.trimIndent()
            }
        }

        /**
         * Its label reads "OnGoToPremium", which differs from the type name, so search logs for
         * that text.
         */
        object GoToPremiumEventMarker : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToPremium"
            }
        }

        object OpenInBrowserEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnOpenInBrowser"
            }
        }

        object ReportProblemEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnReportProblem"
            }
        }

        object InfoEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnInfo"
            }
        }

        /**
         * Unlike most labels, this one and the next two have no "On" prefix, which matters when
         * filtering logs by label.
         */
        object ShowCacheHintEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - ShowCacheHint"
            }
        }

        object MessageCacheOwnerEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - MessageCacheOwner"
            }
        }

        object ViewCacheOwnerProfileEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - ViewCacheOwnerProfile"
            }
        }

        object GoToDescriptionEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnGoToDescription"
            }
        }

        object EditCacheEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnEditCache"
            }
        }

        /**
         * Carries no flag, so whether the favorite is added or removed is not stated in the event.
         */
        object UpdateFavoriteEvent : GeocacheDetailsEvent() {
            override fun toString(): String {
                return "Event - OnUpdateFavorite"
            }
        }
    }
}
