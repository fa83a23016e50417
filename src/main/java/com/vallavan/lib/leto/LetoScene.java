package com.vallavan.lib.leto;

/** Where a game is launched from: the host app's default game, or any other game. */
public enum LetoScene {
    DEFAULT,
    GAME
}
