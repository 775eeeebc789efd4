/*
 * Turns a code string into a Long: codes that start with the geocache prefix go to
 * GeocacheCodeParser, and any other code throws NotImplementedError.
 */
package app.geocode

import app.cytator.GeocacheCodeParser
import com.pridetix.geocaching.intro.cytator.CodePrefixes

internal class GeocacheCodeConverter {

  private val geocacheStrategy = GeocacheCodeParser()

  fun convert(code: String): Long {
    return if (code.startsWith(CodePrefixes.Geocache.key)) {
      geocacheStrategy.parseCode(code)
    } else throw NotImplementedError("A conversion strategy could not be found for the code $code")
  }
}
