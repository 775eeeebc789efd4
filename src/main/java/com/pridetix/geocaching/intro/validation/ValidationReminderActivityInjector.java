/*
 * Sets the activity's bigQueryUtil field to the supplied BigQueryEventLogger, so the activity
 * receives its event logger instead of creating one.
 */
package com.pridetix.geocaching.intro.validation;

import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class ValidationReminderActivityInjector {
  public static void injectMembers(ValidationReminderActivity validationReminderActivity, BigQueryEventLogger bigQueryEventLogger) {
    validationReminderActivity.bigQueryUtil = bigQueryEventLogger;
  }
}
