package com.vallavan.lib.leto.interfaces;

/**
 * What an API class may ask of the activity that runs the game.
 */
public interface ILetoContainer {
    String getSdkVersion();
}
