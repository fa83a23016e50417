package com.vallavan.lib.leto.listener;

/** The player's answer to "leave the game?". */
public interface IExitListener {
    void onConfirm();

    void onCancel();
}
