package com.renrimex.blockchain.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;

/**
 * A post's page: its author and text, and the comment box when the page is opened to comment.
 */
public class ContentDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentInfo info = (ContentInfo) getIntent().getSerializableExtra(ActivityRouter.KEY_CONTENT_INFO);
        PageParams pageParams = (PageParams) getIntent().getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS);
        setTitle(info.getUserName());
        TextView view = new TextView(this);
        view.setText(info.getText() + (pageParams.isShowCommentDialog() ? "\n\n写评论…" : ""));
        setContentView(view);
    }
}
