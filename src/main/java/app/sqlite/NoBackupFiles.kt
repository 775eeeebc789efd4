package app.sqlite

import android.content.Context
import java.io.File

/** Utility methods related to no backup files and directories. */
object NoBackupFiles {

    /**
     * Returns the directory for files that are not backed up.
     */
    @JvmStatic
    fun getNoBackupDir(context: Context): File {
        // The platform excludes this directory from backup and creates it when absent.
        return context.getNoBackupFilesDir()
    }
}
