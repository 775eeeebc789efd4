package com.pridetix.geocaching.intro.util

/**
 * Classes that extend this class should not be instantiated. Use static methods instead.
 * Note: any extending classes must never implement any non static (object/dynamic values)
 */
abstract class NonInstantiableUtil private constructor()
