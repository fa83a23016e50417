/*
 * start packs the title, url, orientation, app id and app path into the intent, and onCreate reads
 * them back to set the title, set the screen orientation and add the page fragment.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** A web page opened from a game (a share link, say): its title above, the page in a WebViewFragment. */
public class WebViewActivity extends FragmentActivity {

    /** @param orientation "portrait", "landscape", or anything else for the device's own */
    public static void start(Context context, String title, String url, String orientation, String appId, String appPath) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("orientation", orientation)
                .putExtra("app_id", appId)
                .putExtra("app_path", appPath);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        String orientation = intent.getStringExtra("orientation");
        // Only the exact strings "portrait" and "landscape" lock the screen; null or anything else
        // leaves the orientation unspecified.
        setRequestedOrientation("portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : "landscape".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // After a recreation the fragment manager restores the fragment by itself; adding it again
        // would put a second page on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebViewFragment.newInstance(intent.getStringExtra("url"), intent.getStringExtra("app_id")))
                    .commit();
        }
    }
}
