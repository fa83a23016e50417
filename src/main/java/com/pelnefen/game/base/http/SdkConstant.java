package com.pelnefen.game.base.http;

/**
 * The game platform server's base URL (the one place it is set; a host or test sets it) and the
 * device id that Leto.init works out.
 */
public final class SdkConstant {
    public static String deviceMd5;
    private static String baseUrl = System.getProperty("leto.base.url", "");

    private SdkConstant() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
