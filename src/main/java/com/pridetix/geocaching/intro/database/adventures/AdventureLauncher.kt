/*
 * Opens an adventure's deeplink with an ACTION_VIEW intent. If the package lookup succeeds, the
 * link opens directly. If any exception is thrown inside the try, including one from starting the
 * activity, a confirmation dialog is shown instead. Its OK button opens the link, and Cancel
 * dismisses the dialog.
 */
package com.pridetix.geocaching.intro.database.adventures

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R

fun AdventureEntity.startAdventure(context: Context) {

  try {
    // The returned info is discarded and the call serves only as a presence check, because
    // getPackageInfo throws NameNotFoundException when the package is not installed.
    context.packageManager.getPackageInfo("com.pridetix.react.adventures", 0)
    openAdventureLink(this, context)

  } catch (e: Exception) {
    MaterialAlertDialogBuilder(context, R.style.AlertDialog).apply {
      setMessage(R.string.leaving_app)
      // OK opens the same link as the direct path, and the dialog and button arguments are
      // ignored.
      setPositiveButton(R.string.ok) { di, i -> confirmOpenAdventure(this@startAdventure, context, di, i) }
      setNegativeButton(R.string.cancel) { di, i -> dismissDialog(di, i) }
      show()
    }
  }
}

private fun confirmOpenAdventure(
  adventureEntity: AdventureEntity,
  context: Context,
  di: DialogInterface,
  i: Int
) {
  openAdventureLink(adventureEntity, context)
}

private fun dismissDialog(di: DialogInterface, i: Int) = di.dismiss()

private fun openAdventureLink(adventureEntity: AdventureEntity, context: Context) {
  val uri = Uri.parse(adventureEntity.deeplink)
  context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = uri })
}
