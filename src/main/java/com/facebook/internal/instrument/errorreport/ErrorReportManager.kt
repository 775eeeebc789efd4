/*
 * Gathers files whose names match an error-log pattern from a directory obtained from c_2, wraps
 * each in an a_2, keeps those whose d() is true, sorts them, and posts up to 1000 in one JSON
 * array to the "error_reports" path. Each posted report gets a() only after a successful response.
 */
package com.facebook.internal.instrument.errorreport

import com.facebook.GraphRequest
import com.facebook.g_2
import com.facebook.internal.f0_2
import com.facebook.internal.instrument.c_2
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FilenameFilter
import java.util.Comparator

object ErrorReportManager {
  object ErrorReportFilter : FilenameFilter {
    /**
     * Accepts names like "error_log_42.json": the prefix, one or more digits, then the suffix;
     * "error_log_.json" fails.
     */
    override fun accept(dir: File?, name: String): Boolean {
      return Regex(String.format("^%s[0-9]+.json$", "error_log_")).matches(name)
    }
  }

  object ErrorReportComparator : Comparator<a_2> {
    /**
     * A null on either side throws at the non-null assertion.
     */
    override fun compare(r1: a_2?, r2: a_2?) = r1!!.b(r2!!)
  }

  @JvmStatic
  fun sendReportsIfEnabled() {
    if (g_2.i()) {
      sendReports()
    }
  }

  @JvmStatic
  fun getReportFiles(): Array<File> {
    // Yields an empty array when c_2 gives no directory.
    val directory: File = c_2.c() ?: return arrayOf()
    return directory.listFiles(ErrorReportFilter)
  }

  // Stores a new error report; failures are ignored
  @JvmStatic
  fun save(message: String?) {
    try {
      a_2(message).e()
    } catch (e: Exception) {
    }
  }

  @JvmStatic
  fun sendReports() {
    if (f0_2.O()) return

    val reportFiles: Array<File> = getReportFiles()
    val validReports = ArrayList<a_2>()

    // Validate reports first
    for (file in reportFiles) {
      val report = a_2(file)
      if (report.d()) {
        validReports.add(report)
      }
    }
    validReports.sortWith(ErrorReportComparator)

    // Send at most MAX_REPORT_COUNT reports
    val jsonArray = JSONArray()
    // With 1500 valid reports, only the first 1000 after sorting are put; the callback's take()
    // selects those same entries.
    for (i in validReports.indices) {
      if (i >= MAX_REPORT_COUNT) break
      jsonArray.put(validReports[i])
    }

    c_2.i(
        PATH,
        jsonArray,
        GraphRequest.e_2 {
          try {
            // A missing "success" key throws JSONException, caught below.
            if (it.g() == null && it.h().getBoolean("success")) {
              for (report in validReports.take(MAX_REPORT_COUNT)) {
                report.a()
              }
            }
          } catch (e: JSONException) {
            // ignore this case, the reports stay on disk and are sent again next time
          }
        })
  }

  private const val MAX_REPORT_COUNT = 1000
  private const val PATH = "error_reports"
}
