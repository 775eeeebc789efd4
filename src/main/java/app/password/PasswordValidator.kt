/*
 * Checks a password against rules for length, mixed case, digits, special characters and not
 * matching the user's identity. It returns every outcome in a PasswordValidation. A blank email
 * skips all password checks and returns the blank result.
 */
package app.password

// In addition to alphanumeric values
private val SPECIAL_CHARACTERS = listOf(
  '~',
  '!',
  '@',
  '#',
  '$',
  '%',
  '^',
  '&',
  '*',
  '(',
  ')',
  '_',
  '+',
  '|',
  '}',
  '{',
  '"',
  ':',
  '?',
  '>',
  '<',
  ';',
  '\'',
  ',',
  '.',
  '/',
  '=',
).toHashSet()

/**
 * Given a [password] with a corresponding [userName] and [email], collects validation at each
 * password rule
 */
fun validate(
  password: String,
  userName: String,
  email: String,
): PasswordValidation {
  // Reports passwordIsBlank as true here whatever the password contains.
  if (email.isBlank()) {
    return PasswordValidation.blank()
  }
  val isUserNameOrEmail = (password.equals(userName, true) || email.equals(password, true)) ||
    (
      email.substring(0, email.indexOf("@").takeIf { it > -1 } ?: email.lastIndex)
        .equals(password, true) ||
        ("""[^A-Za-z0-9]""".toRegex().replace(email.substring(0, email.lastIndexOf(".")
          .takeIf { it > -1 } ?: email.length), "")
          .equals("""[^A-Za-z0-9]""".toRegex().replace(password, ""), true) ||
          """[^A-Za-z0-9]""".toRegex().replace(email, "")
            .equals("""[^A-Za-z0-9]""".toRegex().replace(password, ""), true))
      )

  var containsUppercaseLowercase = false

  // Stops at the first uppercase letter, then searches the whole password for any lowercase
  // letter, so the order of the letters does not matter.
  for (i in password) {
    if (i.isUpperCase()) {
      for (j in password) {
        if (j.isLowerCase()) {
          containsUppercaseLowercase = true
          break
        }
      }
      break
    }
  }

  var containsNumbers = false
  for (i in password) {
    if (i.isDigit()) {
      containsNumbers = true
      break
    }
  }

  var containsSpecialCharacters = false
  for (i in password) {
    if (i in SPECIAL_CHARACTERS) {
      containsSpecialCharacters = true
      break
    }
  }

  // Length is counted after trimming surrounding whitespace.
  return PasswordValidation(
    password.isBlank(),
    password.trim().length >= 10,
    containsUppercaseLowercase,
    containsNumbers,
    containsSpecialCharacters,
    !isUserNameOrEmail,
  )
}
