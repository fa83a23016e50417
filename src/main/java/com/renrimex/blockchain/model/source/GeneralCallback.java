package com.renrimex.blockchain.model.source;

/**
 * The answer to a request, on the main thread.
 */
public interface GeneralCallback {
    void onSuccess(Object o);

    void onFail(int errorCode, String errorMessage);
}
