/*
 * Shows the placeholder row for a list with no content. On every bind the jump button is hidden
 * with INVISIBLE, so it still takes up its space in the layout.
 */
package com.renrimex.blockchain.bbs.contentlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.qknode.novel.R;

public class NoContentHintViewHolder extends BaseViewHolder<ContentInfoAdapterItem> {
    TextView jumpButton;

    public NoContentHintViewHolder(View itemView) {
        super(itemView);
        jumpButton = itemView.findViewById(R.id.jump_button);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder viewHolder, ContentInfoAdapterItem entity,
                           int position) {
        jumpButton.setVisibility(View.INVISIBLE);
    }
}
