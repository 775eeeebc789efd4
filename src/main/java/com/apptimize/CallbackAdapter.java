/*
 * Relays config listener callbacks to the owning EventListener, filtering state changes and
 * turning the finished signal into a scheduled refresh followed by a listener notification.
 */
package com.apptimize;

class CallbackAdapter implements ConfigListener {

	final EventListener owner;

	CallbackAdapter(final EventListener owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdate(boolean launch, ConfigSnapshot config) {
		owner.handleUpdate(launch, config);
	}

	@Override
	public void onChange(ExperimentState oldSet, ExperimentState newSet, GeocacheListItem2 reason) {

		// A null new state skips the enabled check, so it is still forwarded unless the reason is
		// SILENT.
		if (newSet == null ||
				newSet.getSource().isEnabled()) {

			if (reason != GeocacheListItem2.SILENT) {
				owner.handleStateChange(oldSet, newSet);
			}

		}
	}

	@Override
	public void onFinished() {
		owner.scheduleRefresh();
		owner.notifyProcessedListeners();
	}
}
