/*
 * Callback contract told when a test assignment is enrolled, and when it is unenrolled along with
 * the reason.
 */
package com.apptimize;

public interface EnrollmentListener {
    void onEnrolled(final TestAssignment testAssignment);

    void onUnenrolled(final TestAssignment testAssignment, final Apptimize.UnenrollmentReason unenrollmentReason);
}
