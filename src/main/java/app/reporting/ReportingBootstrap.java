/*
 * Returns at once unless w_2.p() is true. Otherwise it registers one callback each for the crash,
 * error and ANR report features with FeatureManager.a. Each callback turns on its reporter only
 * when it receives true.
 */
package app.reporting;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.a_2;
import com.facebook.w_2;

import app.anr.AnrDetector;
import app.crashreport.ExceptionHandlerInstaller;
import app.crashshield.CrashShield;
import app.errorreport.ErrorReporter;
import app.threadcheck.ThreadCheckReporter;

public final class ReportingBootstrap {

    public static final ReportingBootstrap INSTANCE = new ReportingBootstrap();

    private ReportingBootstrap() {
    }

    public static final void enable() {
        if (!w_2.p())
            return;

        FeatureManager.a(FeatureManager.Feature.CrashReport, enable -> {
            if (enable) {
                ExceptionHandlerInstaller.Companion.enable();
                // The crash shield and thread checks are considered only inside the crash-report
                // callback, so they stay off whenever that callback gets false.
                if (FeatureManager.g(FeatureManager.Feature.CrashShield)) {
                    a_2.b();
                    CrashShield.enable();
                }

                if (FeatureManager.g(FeatureManager.Feature.ThreadCheck)) {
                    ThreadCheckReporter.enable();
                }
            }
        });

        FeatureManager.a(FeatureManager.Feature.ErrorReport, enable -> {
            if (enable) {
                ErrorReporter.enable();
            }
        });

        FeatureManager.a(FeatureManager.Feature.AnrReport, enable -> {
            if (enable) {
                AnrDetector.enable();
            }
        });
    }
}
