/*
 * Forwards enrollment and unenrollment callbacks to the owning ExperimentManager2 through its
 * static helpers, passing the owner first and the node and reason unchanged.
 */
package com.apptimize;

class PaListener implements EnrollmentListener {
    final ExperimentManager2 owner;

    PaListener(final ExperimentManager2 pm2Value) {
        owner = pm2Value;
    }

    @Override
    public void onEnrolled(final ConditionNode pNode) {
        ExperimentManager2.access$500(owner, pNode);
    }

    @Override
    public void onUnenrolled(final ConditionNode pNode, final Apptimize.UnenrollmentReason pReason) {
        ExperimentManager2.access$600(owner, pNode, pReason);
    }
}
