/*
 * When run, hides the activity's cover view, and does nothing if the cover view is null.
 */
package com.vallavan.lib.leto.main;

import android.view.View;

final class HideViewRunnable implements Runnable
{
    final LetoActivity activity;
    
    HideViewRunnable(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (this.activity.coverView != null) {
            // The cover no longer takes layout space.
            this.activity.coverView.setVisibility(View.GONE);
        }
    }
}
