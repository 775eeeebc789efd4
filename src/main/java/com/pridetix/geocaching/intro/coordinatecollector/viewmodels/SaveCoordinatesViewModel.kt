/*
 * Holds the state of a screen that saves a collected coordinate with a short description, and
 * exposes it as flows. Navigation arguments or setCoordinates fill in the coordinate text, the
 * rating and the stored position. Description edits drive the invalid flag, which marks a blank
 * field only after the field has been touched or submitted. saveCoordinates sends the stored
 * values to HidesRepo and moves stateFlow through Loading to Success or Failed.
 */
package com.pridetix.geocaching.intro.coordinatecollector.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.coordinatecollector.fragments.SaveCoordinatesFragmentArgs
import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesRepo
import com.pridetix.geocaching.intro.util.ConversionUtils
import com.pridetix.geocaching.intro.util.formatIsoDate
import java.time.LocalDateTime
import java.util.UUID
import ratings.CoordinateRating
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SaveCoordinatesViewModel(
    private val hidesRepository: HidesRepo,
    private val prefs: UserPrefs,
    val analyticsRepository: AnalyticsRepo,
) :
    ViewModel() {

    private val mutableState = MutableStateFlow<SaveState>(SaveState.Idle)
    val stateFlow: StateFlow<SaveState> = mutableState

    private val mutableDescription = MutableStateFlow("")
    val descriptionFlow = mutableDescription.asStateFlow()

    private val mutableInvalid = MutableStateFlow(false)
    val invalidFlow = mutableInvalid.asStateFlow()
    private val mutableCoordinates = MutableStateFlow("")
    val coordinatesFlow = mutableCoordinates.asStateFlow()

    private val mutableRating = MutableStateFlow<CoordinateRating?>(null)
    val rating = mutableRating.asStateFlow()

    /**
     * These stay zero until setCoordinates runs; saveCoordinates sends whatever is stored here.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var precision: Int = 1

    private val mutableSaving = MutableStateFlow(false)
    val savingFlow = mutableSaving.asStateFlow()

    /**
     * Stays false until the field is touched or submitted, so a blank description is not flagged
     * before the user has used the field.
     */
    private var autoValidate = false

    private val mutableSaved = MutableStateFlow(false)
    val savedFlow = mutableSaved.asStateFlow()

    private val mutableDirty = MutableStateFlow(false)
    private val dirty = mutableDirty.asStateFlow()

    /**
     * The ordinal must be a valid index into AccuracyRating.entries or this throws; sampleCount is
     * stored as the precision.
     */
    fun initFromArgs(args: SaveCoordinatesFragmentArgs) {
        setCoordinates(
            ConversionUtils.formatCoordinates(
                null,
                args.latitude.toDouble(),
                args.longitude.toDouble(),
            ),
            AccuracyRating.entries[args.accuracyRatingOrdinal],
            args.accuracy.toDouble(),
            args.latitude.toDouble(),
            args.longitude.toDouble(),
            args.sampleCount,
        )
    }

    fun setCoordinates(
        coordinates: String,
        rating: AccuracyRating,
        accuracy: Double,
        latitude: Double,
        longitude: Double,
        precision: Int,
    ) {
        mutableCoordinates.value = coordinates
        mutableRating.value = CoordinateRating(rating, accuracy)
        this.latitude = latitude
        this.longitude = longitude
        this.precision = precision
    }

    fun onDescriptionChanged(newText: String) {
        // Text longer than 40 characters is ignored completely, so a 41-character paste leaves the
        // previous description in place.
        if (newText.length <= 40) {
            mutableDescription.value = newText
            // Non-blank text always clears the flag; blank text sets it only once autoValidate is
            // on.
            if (newText.isNotBlank()) {
                mutableInvalid.value = false
            } else if (autoValidate) {
                mutableInvalid.value = true
            }
        }
    }

    /**
     * Touch and submit do the same thing: both turn on validation and flag a field that is already
     * blank. Neither clears the flag; only a non-blank edit does.
     */
    fun onFieldTouched() {
        autoValidate = true

        if (mutableDescription.value.isBlank()) {
            mutableInvalid.value = true
        }
    }

    fun onFieldSubmitted() {
        autoValidate = true
        if (mutableDescription.value.isBlank()) {
            mutableInvalid.value = true
        }
    }

    fun dismissSaved() {
        mutableSaved.value = false
    }

    fun saveCoordinates() {
        viewModelScope.launch {
            mutableSaving.value = true
            mutableState.value = SaveState.Loading
            val guid = UUID.randomUUID().toString()
            // Falls back to 0.0 accuracy when no rating has been set.
            val accuracy = mutableRating.value?.accuracy ?: 0.0
            val note = mutableDescription.value
            val date = LocalDateTime.now()
            val foundDate = date.formatIsoDate()!!
            // The entry gets a fresh random id, the current local time as its date and an empty
            // string in the second-to-last argument.
            val result = hidesRepository.searchHides(
                guid,
                latitude,
                longitude,
                accuracy,
                precision,
                note,
                "",
                foundDate,
            )
            // The saving flag is cleared before the outcome is published; analytics is logged only
            // on success and only when a rating exists.
            mutableSaving.value = false
            result.onSuccess {
                mutableState.value = SaveState.Success
                mutableRating.value?.rating?.let { rating ->
                    analyticsRepository.logAccuracyCollected(rating)
                }
            }
            result.onFailure {
                mutableState.value = SaveState.Failed
            }
        }
    }
}
