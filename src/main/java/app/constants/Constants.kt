/*
 * Declares an empty class with a bare companion object, which can take extensions.
 */
package app.constants

class Constants {
  companion object
}
