package com.vallavan.lib.leto.resolver;

import android.content.Context;

import java.io.File;

/**
 * Maps the paths a game names (its own files, or wdfile:// for its user data) to local files.
 */
public interface PathResolver {
    String getUserDataPath(Context context);

    File resolveFile(Context context, String path);

    String resolvePath(Context context, String path);
}
