/*
 * Builds a game's overlay button from a JSON params object. createWXButton reads the "style"
 * object, scales each length by the screen density, and chooses a loaded image or a rounded,
 * bordered colour background. It then adds the button to the activity's content view at a top-left
 * margin. size and color turn style values into layout sizes and colours, with a fallback for
 * each.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;

public final class ViewUtil {
    private ViewUtil() {
    }

    public static int getNavigationBarHeight(Activity activity) {
        return AppUtil.getNavigationBarHeight(activity);
    }

    /**
     * Puts a button over the game as its params say: type "text" (text) or "image" (image, a file of
     * the game); style left, top, width, height, fontSize and borderWidth/borderRadius in the page's
     * pixels (dp here), backgroundColor, borderColor and color as #rrggbb or #aarrggbb, textAlign.
     */
    public static WXButton createWXButton(Activity activity, AppConfig appConfig, JSONObject params) {
        // A missing style becomes an empty object, so every optDouble and optString below falls
        // back to its default.
        JSONObject style = params.optJSONObject("style");
        if (style == null) {
            style = new JSONObject();
        }
        // Style lengths are dp, so left 10 at density 3 becomes a 30 px margin.
        float density = activity.getResources().getDisplayMetrics().density;
        WXButton button = new WXButton(activity);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color(style.optString("backgroundColor"), Color.TRANSPARENT));
        background.setCornerRadius((float) style.optDouble("borderRadius", 0) * density);
        // The stroke width is rounded to whole pixels. An absent or unparsable borderColor gives a
        // transparent stroke.
        background.setStroke(Math.round((float) style.optDouble("borderWidth", 0) * density), color(style.optString("borderColor"), Color.TRANSPARENT));
        Drawable image = null;
        // Only type "image" skips the text setup; any other type, or none, builds a text button.
        // An empty path, or a file the drawable can't be made from, leaves image null, and the
        // button then falls back to the GradientDrawable.
        if ("image".equals(params.optString("type"))) {
            String path = params.optString("image");
            image = path.isEmpty() ? null : Drawable.createFromPath(appConfig.resolvePath(activity, path));
        } else {
            button.setText(params.optString("text"));
            button.setTextColor(color(style.optString("color"), Color.BLACK));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) style.optDouble("fontSize", 16));
            String align = style.optString("textAlign");
            // Only "left" and "right" are recognised; any other value, including none, centres the
            // text.
            button.setGravity(Gravity.CENTER_VERTICAL | ("left".equals(align) ? Gravity.LEFT : "right".equals(align) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        }
        button.setBackground(image != null ? image : background);
        // Top-left gravity makes leftMargin and topMargin act as x and y inside the content frame.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(size(style, "width", density), size(style, "height", density), Gravity.LEFT | Gravity.TOP);
        layout.leftMargin = Math.round((float) style.optDouble("left", 0) * density);
        layout.topMargin = Math.round((float) style.optDouble("top", 0) * density);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, layout);
        return button;
    }

    private static int size(JSONObject style, String name, float density) {
        // An absent key means WRAP_CONTENT. A present but non-numeric value reads as NaN, and
        // Math.round turns that into 0.
        return style.has(name) ? Math.round((float) style.optDouble(name) * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static int color(String value, int fallback) {
        try {
            // An empty string takes the fallback without parsing. Text that parseColor rejects
            // throws IllegalArgumentException, which also takes the fallback.
            return value.isEmpty() ? fallback : Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
