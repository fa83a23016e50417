package com.pelnefen.game.base.listener;

/**
 * Hears how far a transfer has come: progress in percent, bytes sent so far, bytes to send in all.
 */
public interface IProgressListener {
    void onProgressUpdate(long progress, long totalBytesSent, long totalBytesExpectedToSend);

    void abort();
}
