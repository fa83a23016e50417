/*
 * Sets the activity's game visit id from the statistics answer and passes it on to VisitTracker.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;

import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.VisitTracker;

final class StatisticCallback implements GameStatisticManager.StatisticCallBack
{
    final LetoActivity activity;
    
    StatisticCallback(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(final String gameVisitId) {
        // An empty id, like a failure, falls back to the current time in milliseconds as text, so
        // both callbacks always set a visit id.
        if (!TextUtils.isEmpty(gameVisitId)) {
            this.activity.gameVisitId = gameVisitId;
        }
        else {
            this.activity.gameVisitId = String.valueOf(System.currentTimeMillis());
        }
        VisitTracker.getInstance().setVisitId(this.activity.gameVisitId);
    }
    
    @Override
    public final void onFail(final String code, final String msg) {
        this.activity.gameVisitId = String.valueOf(System.currentTimeMillis());
        VisitTracker.getInstance().setVisitId(this.activity.gameVisitId);
    }
}
