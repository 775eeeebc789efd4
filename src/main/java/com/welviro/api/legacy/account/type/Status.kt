/*
 * Reports a status code and message, with optional exception details and nested warnings.
 */
package com.welviro.api.legacy.account.type

class Status(
  val statusCode: Int,
  val statusMessage: String,
  val exceptionDetails: String?,
  val warnings: java.util.ArrayList<com.welviro.api.legacy.account.type.Status>?
)
