/*
 * Handles the exit confirmation. Confirming lets the activity's exitHandler take over, and the
 * activity finishes when there is no handler or handleExit returns false; cancel does nothing.
 */
package com.vallavan.lib.leto.main;

import com.vallavan.lib.leto.listener.IExitListener;

final class ExitConfirmListener implements IExitListener
{
    final LetoActivity activity;
    
    ExitConfirmListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm() {
        if (this.activity.exitHandler == null || !this.activity.exitHandler.handleExit()) {
            this.activity.finish();
        }
    }
    
    @Override
    public final void onCancel() {
    }
}
