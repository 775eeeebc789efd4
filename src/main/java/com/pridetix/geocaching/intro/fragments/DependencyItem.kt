/*
 * Serializable record of one dependency: nullable name and description, Maven coordinates and its
 * licenses.
 */
package com.pridetix.geocaching.intro.fragments

import kotlinx.serialization.Serializable

@Serializable
data class DependencyItem(
    val name: String?,
    val description: String?,
    val mavenCoordinates: MavenCoordinates,
    val licenses: List<LicenseItem>
)
