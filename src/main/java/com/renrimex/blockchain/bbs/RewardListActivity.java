/*
 * Shows a single line of text: a fixed label followed by the content id from the page params.
 */
package com.renrimex.blockchain.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.params.PageParams;

/**
 * The rewards of the post that the page params name.
 */
public class RewardListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PageParams must be in the intent; without it, reading the content id below throws.
        PageParams pageParams = (PageParams) getIntent().getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS);
        TextView view = new TextView(this);
        view.setText("打赏列表 " + pageParams.getContentId());
        setContentView(view);
    }
}
