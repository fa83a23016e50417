package com.renrimex.blockchain.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

/**
 * Debug builds only: what a row was fed (id, type and its tracking URLs).
 */
public class AdDebugActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentInfo info = (ContentInfo) getIntent().getSerializableExtra("key_ad");
        TextView view = new TextView(this);
        view.setText("id " + info.getId() + "\ntype " + info.getType() + "\ninview " + info.getInview()
                + "\nclickDc " + info.getClickDc());
        setContentView(view);
    }
}
