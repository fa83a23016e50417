/*
 * Opens the more games screen for the current app, passing its id, path and extra data, and marks
 * more games as shown.
 */
package com.vallavan.lib.leto.main;

import android.view.View;
import android.widget.RelativeLayout;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.model.MoreGameInfo;

final class MoreGameClickListener implements View.OnClickListener
{
    final LetoActivity activity;
    
    MoreGameClickListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final MoreGameInfo info = new MoreGameInfo(this.activity.appConfig.getAppId(), this.activity.appConfig.getAppPath());
        info.setExtra(this.activity.appConfig.getExtra());
        // Leto is set up with the application context first when it has no instance, so
        // getInstance is not null on the next line.
        if (Leto.getInstance() == null) {
            Leto.init(this.activity.getApplicationContext());
        }
        Leto.getInstance().onMoreGame(this.activity, info);
        LoginControl.setMoreGameShow(true);
        // Hide the tip and center the button once more games were opened
        if (this.activity.moreGameTipView.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the tip's layout space, unlike GONE, so the button is moved by its
            // own new params.
            this.activity.moreGameTipView.setVisibility(View.INVISIBLE);
            // The new params drop any earlier rules on the button.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The button is laid out again in the middle of its RelativeLayout parent.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.activity.moreGameButton.setLayoutParams(layoutParams);
        }
    }
}
