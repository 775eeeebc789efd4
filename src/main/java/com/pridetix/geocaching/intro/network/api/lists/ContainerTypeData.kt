/*
 * Serializable holder for a container type's numeric id, which decodes as 0 when the field is
 * missing.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class ContainerTypeData(val id: Int = 0)
