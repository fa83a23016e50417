/*
 * Loads a label's posts and then, only if that succeeds, the label's recommended topics, handing
 * both to ContentListAdapter in one setContents call. The activity is also the adapter's click
 * listener, so share taps from rows arrive in onShareClick.
 */
package com.renrimex.blockchain.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

/**
 * A topic's posts and the topics recommended beside them, loaded from the BBS server; a share tap offers the
 * post's text to other apps.
 */
public class ContentListActivity extends Activity implements ContentListAdapter.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing label name still shows, as "# null", because string concatenation prints null
        // that way.
        setTitle("# " + getIntent().getStringExtra(ActivityRouter.KEY_LABEL_NAME));
        final ContentListAdapter adapter = new ContentListAdapter(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
        // The same label id drives both requests.
        final String labelId = getIntent().getStringExtra(ActivityRouter.KEY_LABEL_ID);
        BBSRepository.getInstance().getLabelContents(labelId,
                new GeneralCallback() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(final Object contents) {
                        // The posts show with the recommended topics, or alone when those can't be had.
                        BBSRepository.getInstance().getRecommendTopics(labelId, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object topics) {
                                // Both results arrive as Object and are cast unchecked to the
                                // lists the adapter takes.
                                adapter.setContents((List<ContentInfo>) contents, (List<BbsTopic>) topics);
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {
                                // With null topics the adapter adds no strip, so the posts, or the
                                // empty hint, still show.
                                adapter.setContents((List<ContentInfo>) contents, null);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // setContents is never called here, so the list has no rows, not even the
                        // empty hint.
                        ToastManager.makeText(ContentListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onShareClick(int position, ContentInfo contentInfo) {
        // A plain-text send intent carries only the post's text, and the chooser asks for an app
        // each time instead of using a saved default.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, contentInfo.getText());
        startActivity(Intent.createChooser(send, "分享"));
    }
}
