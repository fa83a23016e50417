/*
 * Shows the home feed in a RecyclerView built in code and fills it from the BBS repository when
 * the request returns. On failure a toast appears and the list stays empty.
 */
package com.renrimex.blockchain;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.feeds.FeedsListAdapter;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;

import java.util.List;

/**
 * The app's first screen: the home feed from the BBS server.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FeedsListAdapter adapter = new FeedsListAdapter();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
        // The request starts after the adapter is attached, so rows appear as soon as setItems is
        // called.
        BBSRepository.getInstance().getFeeds(new GeneralCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object o) {
                // The repository's result arrives as Object and is taken to be a list of feed
                // items; the unchecked cast does not check the element type.
                adapter.setItems((List<FeedsListItemBean>) o);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastManager.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
