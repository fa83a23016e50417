/*
 * Creates the bridge API objects of one running game and routes each bridge call to one of them by
 * name. The constructor builds each class in a fixed list, calls onCreate, and maps every name in
 * its @ApiMethods to that instance. invoke looks up the name and calls, by reflection, the method
 * derived from it; an unknown name or a failing call answers status 1. onDestroy tears down each
 * distinct instance once.
 */
package com.vallavan.lib.leto.api;

import android.content.Context;

import com.vallavan.lib.leto.api.debug.WebDebugApi;
import com.vallavan.lib.leto.api.device.BatteryApi;
import com.vallavan.lib.leto.api.device.ClipboardApi;
import com.vallavan.lib.leto.api.device.LocationApi;
import com.vallavan.lib.leto.api.device.PhoneCallApi;
import com.vallavan.lib.leto.api.device.ScreenApi;
import com.vallavan.lib.leto.api.device.SensorApi;
import com.vallavan.lib.leto.api.device.SystemInfoApi;
import com.vallavan.lib.leto.api.device.VibrateApi;
import com.vallavan.lib.leto.api.feedback.FeedbackButtonApi;
import com.vallavan.lib.leto.api.filesystem.FileApi;
import com.vallavan.lib.leto.api.filesystem.FileSystemManager;
import com.vallavan.lib.leto.api.keyboard.KeyboardInputApi;
import com.vallavan.lib.leto.api.network.RequestManager;
import com.vallavan.lib.leto.api.network.UploadTaskApi;
import com.vallavan.lib.leto.api.share.ShareApi;
import com.vallavan.lib.leto.api.social.CloudStorageApi;
import com.vallavan.lib.leto.api.social.GameClubButtonApi;
import com.vallavan.lib.leto.api.social.MiniProgramApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API classes of one running game, by the names in their @ApiMethods. A name "Prefix_method"
 * calls method, and a trailing "Sync" is dropped: "FileSystemManager_resolveUrlSync" calls resolveUrl.
 */
public final class ApiRegistry {
    /**
     * Classes are created in this order, and if two list the same name, the later one keeps it,
     * because put overwrites.
     */
    private static final Class<?>[] API_CLASSES = {
            WebDebugApi.class, BatteryApi.class, ClipboardApi.class, PhoneCallApi.class, SensorApi.class,
            UploadTaskApi.class, RequestManager.class,
            SystemInfoApi.class, VibrateApi.class, CloudStorageApi.class,
            LocationApi.class, ScreenApi.class, ShareApi.class,
            FeedbackButtonApi.class, GameClubButtonApi.class, KeyboardInputApi.class, MiniProgramApi.class,
            FileApi.class, FileSystemManager.class};

    /**
     * Several names can map to the same instance.
     */
    private final Map<String, BaseApi> apis = new LinkedHashMap<>();

    public ApiRegistry(Context context, AppConfig appConfig) {
        for (Class<?> type : API_CLASSES) {
            BaseApi api = create(type, context, appConfig);
            // onCreate runs right after construction, before any call can reach the API.
            api.onCreate();
            // Every listed class must carry @ApiMethods; without it, methods is null and building
            // the registry fails.
            ApiMethods methods = type.getAnnotation(ApiMethods.class);
            for (String name : methods.names()) {
                apis.put(name, api);
            }
            // Both elements register names, so a class may list them under value, as
            // RequestManager does.
            for (String name : methods.value()) {
                apis.put(name, api);
            }
        }
    }

    private static BaseApi create(Class<?> type, Context context, AppConfig appConfig) {
        try {
            // getConstructors gives only public constructors; any with two parameters whose second
            // accepts an AppConfig wins, and otherwise a public (Context) constructor is required.
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[1].isAssignableFrom(AppConfig.class)) {   // AppConfig or PathResolver
                    return (BaseApi) constructor.newInstance(context, appConfig);
                }
            }
            return (BaseApi) type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure, including an exception thrown inside a constructor, stops
            // the whole registry from being built.
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /**
     * Keeps the text after the last underscore and drops a trailing Sync: "RequestTask_create"
     * gives create. A name with no underscore is kept whole, since lastIndexOf returns -1.
     */
    static String methodName(String name) {
        String method = name.substring(name.lastIndexOf('_') + 1);
        return method.endsWith("Sync") ? method.substring(0, method.length() - 4) : method;
    }

    /** Calls the API that answers {@code name}; an unknown name or a failing call answers status 1. */
    public void invoke(String name, String params, IApiCallback callback) {
        BaseApi api = apis.get(name);
        try {
            if (api == null) {
                throw new NoSuchMethodException(name);
            }
            // The target must be a public method taking (String, String, IApiCallback), and it
            // receives the full bridge name, not the derived method name.
            api.getClass().getMethod(methodName(name), String.class, String.class, IApiCallback.class)
                    .invoke(api, name, params, callback);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // An exception thrown inside the API method arrives wrapped, so its cause is the one
            // reported.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Logger.error("ApiRegistry", name + " failed: " + cause);
            JSONObject error = new JSONObject();
            try {
                error.put("errMsg", name + ":fail " + cause);
            } catch (JSONException ignored) {
            }
            // The game gets status 1 with an errMsg of the name, ":fail " and the exception's
            // text.
            callback.onResult(BaseApi.buildResult(1, error));
        }
    }

    public void onDestroy() {
        // The set drops duplicates, since an instance registered under several names would
        // otherwise be destroyed once per name.
        for (BaseApi api : new LinkedHashSet<>(apis.values())) {
            api.onDestroy();
        }
    }
}
