/*
 * Turns audio focus changes into interruption events for the activity's app service. It sends them
 * at once while the activity runs and queues them while it is paused, and does nothing when the
 * app service is null.
 */
package com.vallavan.lib.leto.main;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final LetoActivity activity;
    
    AudioFocusListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAudioFocusChange(final int focusChange) {
        // A transient loss and a loss both begin an interruption, and a gain ends it.
        // Other focus codes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (this.activity.appService != null) {
                // While paused, the event is kept in pendingEvents under its name, with an empty
                // JSON object as data, rather than sent now.
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                }
                else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (this.activity.appService != null) {
                if (this.activity.isPaused) {
                    this.activity.pendingEvents.put("onAudioInterruptionBegin", "{}");
                }
                else {
                    this.activity.appService.notifyEvent("onAudioInterruptionBegin", "{}", 0);
                }
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && this.activity.appService != null) {
            if (this.activity.isPaused) {
                this.activity.pendingEvents.put("onAudioInterruptionEnd", "{}");
            }
            else {
                this.activity.appService.notifyEvent("onAudioInterruptionEnd", "{}", 0);
            }
        }
    }
}
