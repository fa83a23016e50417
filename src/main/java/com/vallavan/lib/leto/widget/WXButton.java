package com.vallavan.lib.leto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Button;

/**
 * A button that a game puts over its page (feedback, game club): ViewUtil places and styles it as the
 * game's params say, so it starts without a button's own padding, least size and capitals.
 */
@SuppressLint("AppCompatCustomView")
public class WXButton extends Button {
    public WXButton(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
        setMinWidth(0);
        setMinHeight(0);
        setMinimumWidth(0);
        setMinimumHeight(0);
        setAllCaps(false);
    }
}
