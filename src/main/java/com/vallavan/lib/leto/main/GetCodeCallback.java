/*
 * Passes a code fetched through CodeApi to the fragment's page through getCodeNotify. An empty
 * code or a missing web view sends nothing, and a failure is only logged.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.util.Log;

import com.pelnefen.game.base.api.CodeApi;

final class GetCodeCallback implements CodeApi.Callback
{
    final WebViewFragment fragment;
    
    GetCodeCallback(final WebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onSuccess(final String code) {
        if (!TextUtils.isEmpty(code) && this.fragment.webView != null) {
            this.fragment.webView.loadUrl("javascript:getCodeNotify('" + code + "')");
        }
    }
    
    @Override
    public final void onFail(final String msg) {
        Log.d(WebViewFragment.TAG, "getCode fail: " + msg);
    }
}
