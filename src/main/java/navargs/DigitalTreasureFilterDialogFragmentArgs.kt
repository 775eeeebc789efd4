/*
 * Reads the one required integer argument, id, out of the navigation Bundle; a missing key throws
 * IllegalArgumentException rather than falling back to getInt's default of 0.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

data class DigitalTreasureFilterDialogFragmentArgs(
    val id: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitalTreasureFilterDialogFragmentArgs {
            // The class loader is set before the Bundle is read.
            bundle.classLoader = DigitalTreasureFilterDialogFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return DigitalTreasureFilterDialogFragmentArgs(bundle.getInt("id"))
        }
    }
}
