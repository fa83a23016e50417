/*
 * Shows the title from the page params both in the action bar and as the screen's only text.
 */
package com.renrimex.blockchain.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.params.PageParams;

/**
 * The topic square, under the title that the page params give.
 */
public class BbsTopicListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: a missing PageParams makes the next line throw.
        PageParams pageParams = (PageParams) getIntent().getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS);
        setTitle(pageParams.getTitle());
        TextView view = new TextView(this);
        view.setText(pageParams.getTitle());
        setContentView(view);
    }
}
