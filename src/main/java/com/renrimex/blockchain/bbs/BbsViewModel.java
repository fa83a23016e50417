package com.renrimex.blockchain.bbs;

import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;

/**
 * The community's shared actions on topics.
 */
public class BbsViewModel {
    private static final BbsViewModel INSTANCE = new BbsViewModel();

    public static BbsViewModel getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the topic or ends the subscription; on success the topic takes its new state before the callback hears. */
    public void handleSubTopic(final boolean subscribe, String labelId, final BbsTopic topic, final GeneralCallback callback) {
        BBSRepository.getInstance().subscribeTopic(labelId, subscribe, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                topic.setIsSubscribed(subscribe ? 1 : 0);
                callback.onSuccess(o);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                callback.onFail(errorCode, errorMessage);
            }
        });
    }
}
