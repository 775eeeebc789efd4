/*
 * Holds one image record's fields as read-only values, with no logic of its own.
 */
package com.welviro.api.type

/**
 * Not a data class, so two instances with equal fields are still unequal.
 */
class Image(
        val id: Int,
        val name: String,
        val description: String,
        val guid: String,
        val url: String,
        val parentReferenceCode: String,
        val orderId: Int,
        val ownerReferenceCode: String
)
