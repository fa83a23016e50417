/*
 * onCreate builds the AppConfig from the launch intent, wires the views, puts the app service into
 * the container and shows a loading dialog, and only then asks for the black list check, whose
 * listener leads to onChannelAllowed or onBlackListChecked. The callbacks started from
 * onChannelAllowed feed back through applyGameDetail, loadPage and onAdFinished. pendingEvents,
 * isPaused and the service are shared by dispatchEvent, onPause and onResume. onDestroy releases,
 * in turn, the audio focus, the network receiver, the API registry, the loading dialog and the
 * service.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.api.GameDetailApi;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.api.ApiRegistry;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.listener.IExitHandler;
import com.vallavan.lib.leto.network.NetworkChangeReceiver;
import com.vallavan.lib.leto.service.AppService;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one game (started by GameLauncher): checks the channel black list, then, when the channel
 * may run it, gets a visit id, the game's detail and its package, shows the start ad and loads the
 * game in the app service, whose bridge hands the game's calls to the API classes. Events for the
 * game wait in pendingEvents while the activity is paused.
 */
public class LetoActivity extends Activity implements ILetoContainer {
    static final String TAG = "LetoActivity";
    /**
     * Handed to the API classes through getSdkVersion.
     */
    static final String SDK_VERSION = "3.1.7";

    AppConfig appConfig;
    AppService appService;
    ApiRegistry apiRegistry;
    GameModel gameModel;
    String gameVisitId;
    String pagePath;
    boolean channelAllowed;
    boolean isPaused;
    /**
     * Keyed by event name, so a second event of the same name while paused replaces the first
     * one's params but keeps its place in the order; the view id is not kept, and onResume sends
     * 0.
     */
    final Map<String, String> pendingEvents = new LinkedHashMap<>();
    long downloadId;
    IExitHandler exitHandler;

    Dialog loadingView;
    View coverView;
    ImageView iconView;
    TextView nameView;
    View moreGameButton;
    View moreGameTipView;
    View downloadView;

    private AudioFocusListener audioFocusListener;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may start before anything has set up Leto; it is set up with the
        // application context, which outlives this activity.
        if (Leto.getInstance() == null) {
            Leto.init(getApplicationContext());
        }
        Intent intent = getIntent();
        // defaultGame is true only when the scene extra is LetoScene.DEFAULT itself; a launch
        // without a scene gives null and so false.
        appConfig = new AppConfig(intent.getStringExtra("app_id"), intent.getStringExtra("src_app_id"), intent.getStringExtra("app_path"),
                intent.getStringExtra("extra"), intent.getSerializableExtra("scene") == LetoScene.DEFAULT);
        appConfig.readLaunch(this, intent);
        // May be absent; the name and download button then wait for the detail that
        // GameDetailCallback brings.
        gameModel = (GameModel) intent.getSerializableExtra("game_model");
        gameVisitId = intent.getStringExtra("visit_id");
        pagePath = appConfig.getAppPath();
        exitHandler = Leto.getInstance().getExitHandler();

        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_main"));
        coverView = findViewById(MResource.getIdByName(this, "R.id.leto_cover"));
        iconView = (ImageView) findViewById(MResource.getIdByName(this, "R.id.leto_icon"));
        nameView = (TextView) findViewById(MResource.getIdByName(this, "R.id.leto_name"));
        moreGameButton = findViewById(MResource.getIdByName(this, "R.id.leto_more_game"));
        moreGameTipView = findViewById(MResource.getIdByName(this, "R.id.leto_more_game_tip"));
        downloadView = findViewById(MResource.getIdByName(this, "R.id.leto_download"));
        moreGameButton.setOnClickListener(new MoreGameClickListener(this));
        // The tip shows only while the more-games list is not shown.
        moreGameTipView.setVisibility(LoginControl.isMoreGameShow() ? View.INVISIBLE : View.VISIBLE);
        downloadView.setOnClickListener(new DownloadClickListener(this));
        findViewById(MResource.getIdByName(this, "R.id.leto_exit")).setOnClickListener(new ExitClickListener(this));
        if (gameModel != null) {
            applyGameDetail(gameModel);
        }

        apiRegistry = new ApiRegistry(this, appConfig);
        appService = new AppService(this, apiRegistry);
        ((ViewGroup) findViewById(MResource.getIdByName(this, "R.id.leto_container"))).addView(appService, 0);
        // It cannot be cancelled by the user; it stays up until loadPage, onBlackListChecked or
        // onDestroy dismisses it.
        loadingView = new Dialog(this);
        loadingView.setContentView(new ProgressBar(this));
        loadingView.setCancelable(false);
        loadingView.show();

        audioFocusListener = new AudioFocusListener(this);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        networkReceiver = new NetworkChangeReceiver(new NetworkStatusListener(this));
        // The receiver is unregistered in onDestroy; keeping this field is what allows that.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // This comes last, so the views, registry, service and loading dialog all exist before the
        // listener can act on them.
        Leto.getInstance().checkBlackList(appConfig.getSrcAppId(), appConfig.getAppId(), new BlackListListener(this));
    }

    /** The channel may run the game: count the visit, get the detail and the package, show the ad. */
    void onChannelAllowed() {
        // The visit count, the detail, the package sync and the start ad are asked for here
        // without waiting on one another; each callback holds this activity, and no order among
        // their answers is set here.
        GameStatisticManager.statisticGameVisit(appConfig.getSrcAppId(), appConfig.getAppId(), gameVisitId, new StatisticCallback(this));
        GameDetailApi.getGameDetail(this, appConfig.getAppId(), new GameDetailCallback(this, gameModel));
        Leto.getInstance().syncMiniApp(this, appConfig.getAppId(), new SyncMiniAppCallback(this));
        AdManager.showStartAd(this, new AdListener(this));
    }

    /** A channel that is not allowed (or could not be checked) does not run the game. */
    void onBlackListChecked() {
        // When it is false the game is never loaded: the loading dialog is closed and the activity
        // ends.
        if (!channelAllowed) {
            Log.w(TAG, "channel " + appConfig.getSrcAppId() + " may not run game " + appConfig.getAppId());
            loadingView.dismiss();
            finish();
        }
    }

    void applyGameDetail(GameModel gameModel) {
        appConfig.setGameModel(gameModel);
        nameView.setText(gameModel.getName());
        // TextUtils.isEmpty also treats null as empty, so a detail with no apk url hides the
        // button.
        downloadView.setVisibility(TextUtils.isEmpty(appConfig.getDownloadUrl()) ? View.GONE : View.VISIBLE);
    }

    void onDefaultGameReady() {
        Log.d(TAG, "default game ready: " + appConfig.getAppId());
    }

    /** Opens the framework's service page on the game's page (its first page when none is given). */
    void loadPage(String pagePath) {
        loadingView.dismiss();
        // The page becomes the current one before the service starts loading it.
        appConfig.getPageManager().openPage(pagePath);
        // Both values are escaped with Uri.encode, so slashes and colons survive the query string;
        // a pagePath of "pages/index", for example, is sent as "pages%2Findex".
        String root = Uri.fromFile(StorageUtil.getMiniAppDir(this, appConfig.getAppId())) + "/";
        appService.loadUrl(Uri.fromFile(new File(StorageUtil.getFrameworkDir(this), "service.html"))
                + "?root=" + Uri.encode(root) + "&path=" + Uri.encode(pagePath));
    }

    void onAdFinished() {
        // Hiding is posted to the main looper, so it works whatever thread the ad's callback comes
        // on.
        new Handler(Looper.getMainLooper()).post(new HideViewRunnable(this));
    }

    /** Sends an event to the game's subscribe handler now, or on resume while the activity is paused. */
    public void dispatchEvent(String event, String params, int viewId) {
        // isPaused holds from onPause until the next onResume.
        if (isPaused) {
            pendingEvents.put(event, params);
        } else {
            appService.notifyEvent(event, params, viewId);
        }
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public void onBackPressed() {
        // Back alone never closes the game; the dialog's two buttons hand the answer to
        // ExitConfirmListener.
        ExitConfirmListener listener = new ExitConfirmListener(this);
        new AlertDialog.Builder(this)
                .setMessage(MResource.getIdByName(this, "R.string.leto_exit_confirm"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // The queued events go out in the order they were first queued, each with view id 0; the
        // map is then cleared, so none is sent twice.
        for (Map.Entry<String, String> event : pendingEvents.entrySet()) {
            appService.notifyEvent(event.getKey(), event.getValue(), 0);
        }
        pendingEvents.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events dispatched from now on wait in pendingEvents.
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
        // Without this the receiver would stay registered against a destroyed activity.
        unregisterReceiver(networkReceiver);
        apiRegistry.onDestroy();
        loadingView.dismiss();
        // The service is destroyed after the registry and dialog are released and before the
        // activity's own onDestroy.
        appService.destroy();
        super.onDestroy();
    }
}
