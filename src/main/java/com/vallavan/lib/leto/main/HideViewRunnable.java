package com.vallavan.lib.leto.main;

final class HideViewRunnable implements Runnable
{
    final LetoActivity activity;
    
    HideViewRunnable(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        if (this.activity.coverView != null) {
            // 8 is View.GONE, so the cover no longer takes layout space.
            this.activity.coverView.setVisibility(8);
        }
    }
}
