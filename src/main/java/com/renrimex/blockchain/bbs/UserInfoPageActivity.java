/*
 * Shows a minimal page for one user. onCreate reads the StartParams that the opener put under
 * ActivityRouter.KEY_START_PARAMS. It uses the nickname as the title and fills a single TextView
 * with the nickname, adding a suffix when attention is set.
 */
package com.renrimex.blockchain.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renrimex.blockchain.ActivityRouter;

import java.io.Serializable;

/**
 * A user's page: the user that the start params name.
 */
public class UserInfoPageActivity extends Activity {

    /** Who the page is about, as the opening row knows them. */
    public static class StartParams implements Serializable {
        private String guid;
        private String nickName;
        private boolean attention;
        private String userHeadUrl;

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public void setUserHeadUrl(String userHeadUrl) {
            this.userHeadUrl = userHeadUrl;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The opener must supply a StartParams extra under this key, because the cast and the
        // following calls assume one is there.
        StartParams params = (StartParams) getIntent().getSerializableExtra(ActivityRouter.KEY_START_PARAMS);
        setTitle(params.getNickName());
        TextView view = new TextView(this);
        // For example, nickname "Li" with attention true shows "Li · 已关注", and with attention
        // false shows just "Li".
        view.setText(params.getNickName() + (params.isAttention() ? " · 已关注" : ""));
        setContentView(view);
    }
}
