/*
 * Receives ad callbacks for a LetoActivity and only reacts when the ad ends, by calling the
 * activity's onAdFinished; presentation, reward, click and load events are ignored.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.ad.IAdListener;

final class AdListener implements IAdListener
{
    final LetoActivity activity;
    
    AdListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPresent() {
    }
    
    @Override
    public final void onStimulateSuccess() {
    }
    
    @Override
    public final void onClick() {
    }
    
    @Override
    public final void onDismissed() {
        this.activity.onAdFinished();
    }
    
    /**
     * A failure ends the ad the same way as a dismissal, so the activity goes on either way.
     */
    @Override
    public final void onFailed(final String msg) {
        this.activity.onAdFinished();
    }
    
    @Override
    public final void onAdLoaded(final int count) {
    }
}
