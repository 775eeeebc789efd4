package com.pridetix.geocaching.intro.validation

/**
 * Carries no data. (Kotlin form of SuccessState.java: a Java class cannot extend the sealed
 * UserValidationState, so this copy builds and the .java stays out.)
 */
class SuccessState : UserValidationState()
