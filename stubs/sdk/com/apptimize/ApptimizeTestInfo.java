// Stand-in for the Apptimize SDK's test info (com.apptimize.ApptimizeTestInfo): a test's name and the variant
// that the stand-in enrolls it in.
package com.apptimize;

public final class ApptimizeTestInfo {
    private final String testName;
    private final String enrolledVariantName;

    ApptimizeTestInfo(String testName, String enrolledVariantName) {
        this.testName = testName;
        this.enrolledVariantName = enrolledVariantName;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }
}
