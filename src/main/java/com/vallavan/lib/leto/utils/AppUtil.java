package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;

import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;

public final class AppUtil {
    private AppUtil() {
    }

    /** The height of the system navigation bar in pixels, 0 where the device has none. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Whether the app running the game is a game box: it opens the game box's own links. */
    public static boolean isInGameBox(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mgc.game.box://mgc.com/")).setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The game club's button: a WXButton that, as an image with none given, shows the club's icon in
     * the colour that "icon" names (green, white, dark or light) with a word on it.
     */
    public static WXButton createGameClubButton(Activity activity, AppConfig appConfig, JSONObject params) {
        WXButton button = ViewUtil.createWXButton(activity, appConfig, params);
        if (!"text".equals(params.optString("type")) && params.optString("image").isEmpty()) {
            String icon = params.optString("icon", "green");
            int id = MResource.getIdByName(activity, "R.drawable.leto_game_club_" + icon);
            button.setBackgroundResource(id != 0 ? id : MResource.getIdByName(activity, "R.drawable.leto_game_club_green"));
            button.setText(MResource.getIdByName(activity, "R.string.leto_game_club"));
            button.setTextColor("white".equals(icon) || "light".equals(icon) ? Color.DKGRAY : Color.WHITE);
        }
        return button;
    }
}
