package com.pelnefen.game.base.ad;

/** What an ad tells the screen that shows it. */
public interface IAdListener {
    void onPresent();

    void onStimulateSuccess();

    void onClick();

    void onDismissed();

    void onFailed(String msg);

    void onAdLoaded(int count);
}
