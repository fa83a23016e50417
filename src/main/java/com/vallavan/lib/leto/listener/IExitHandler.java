package com.vallavan.lib.leto.listener;

/** A host app's own way out of a game (Leto.setExitHandler): true when it has taken over the exit. */
public interface IExitHandler {
    boolean handleExit();
}
