/*
 * Records the outcome of each password rule, and blank() gives the result used when input is
 * missing.
 */
package app.password

data class PasswordValidation(
  val passwordIsBlank: Boolean,
  val isLongEnough: Boolean,
  val hasUppercaseLowercase: Boolean,
  val hasNumber: Boolean,
  val hasSpecialCharacter: Boolean,
  val notUsernameEmail: Boolean,
) {
  /**
   * Ignores passwordIsBlank, because a blank password already fails the length rule.
   */
  fun isValid(): Boolean =
    isLongEnough && hasUppercaseLowercase && hasNumber && hasSpecialCharacter && notUsernameEmail

  companion object {
    fun blank() = PasswordValidation(true, false, false, false, false, false)
  }
}
