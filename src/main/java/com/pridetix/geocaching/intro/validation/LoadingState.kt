package com.pridetix.geocaching.intro.validation

/**
 * Carries no data. (Kotlin form of LoadingState.java: a Java class cannot extend the sealed
 * UserValidationState, so this copy builds and the .java stays out.)
 */
class LoadingState : UserValidationState()
