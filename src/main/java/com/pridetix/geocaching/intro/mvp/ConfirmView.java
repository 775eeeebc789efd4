/*
 * Declares confirm and cancel callbacks plus a dismiss operation for a confirmation view.
 */
package com.pridetix.geocaching.intro.mvp;

public interface ConfirmView {
    void onConfirm();

    void onCancel2();

    void dismiss();
}
