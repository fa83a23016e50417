package com.vallavan.lib.leto.config;

import android.content.Context;
import android.content.Intent;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.StorageUtil;
import com.vallavan.lib.leto.page.PageManager;
import com.vallavan.lib.leto.resolver.PathResolver;

import java.io.File;
import java.io.IOException;

/**
 * One running game: how it was launched, and its detail once the server has sent it. Its files are
 * the game's package; wdfile:// paths name the game's user data, kept apart from the package.
 */
public class AppConfig implements PathResolver {
    private static final String USER_FILE_SCHEME = "wdfile://";

    private final String appId;
    private final String srcAppId;
    private final String appPath;
    private final String extra;
    private final boolean defaultGame;
    private GameModel gameModel = new GameModel();
    private boolean withShareTicket;
    private final PageManager pageManager = new PageManager();
    private String backAppPath = "";
    private boolean backAppStandalone = true;
    private String userId = "";
    private int moreButtonPosition;

    public AppConfig(String appId, String srcAppId, String appPath, String extra, boolean defaultGame) {
        this.appId = appId;
        this.srcAppId = srcAppId;
        this.appPath = appPath == null ? "" : appPath;
        this.extra = extra;
        this.defaultGame = defaultGame;
    }

    /**
     * Reads what the launch hands on (as navigateBackMiniProgram sends it): the page of the app that
     * launched the game and whether that app is a game box or an app of its own, the user (else the
     * signed-in one) and the more-games button's position.
     */
    public void readLaunch(Context context, Intent intent) {
        String path = intent.getStringExtra("src_app_path");
        backAppPath = path == null ? "" : path;
        backAppStandalone = !intent.getBooleanExtra("src_in_game_box", false);
        String user = intent.getStringExtra("user_id");
        userId = user == null ? LoginManager.getUserId(context) : user;
        moreButtonPosition = intent.getIntExtra("more_btn_pos", 0);
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    /** The app to go back to is the one that launched the game. */
    public String getBackAppId() {
        return srcAppId;
    }

    public String getBackAppPath() {
        return backAppPath;
    }

    public boolean isBackAppStandalone() {
        return backAppStandalone;
    }

    public String getUserId() {
        return userId;
    }

    public int getMoreButtonPosition() {
        return moreButtonPosition;
    }

    /** No launch names a game-centre position: the centre's default. */
    public int getGameCenterPosId() {
        return 0;
    }

    public String getGameCenterExtra() {
        return extra;
    }

    public void setGameModel(GameModel gameModel) {
        this.gameModel = gameModel;
    }

    public String getAppId() {
        return appId;
    }

    public String getSrcAppId() {
        return srcAppId;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isDefaultGame() {
        return defaultGame;
    }

    public String getAppName() {
        return gameModel.getName();
    }

    public String getIconUrl() {
        return gameModel.getIcon();
    }

    public int getGameType() {
        return gameModel.getGame_type();
    }

    public String getDownloadUrl() {
        return gameModel.getApkurl();
    }

    public String getApkPackageName() {
        return gameModel.getPackagename();
    }

    /** Whether the game's shares carry a share ticket (updateShareMenu). */
    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    /** The share settings come with the game's detail from the server. */
    public int getShareType() {
        return gameModel.getShare_type();
    }

    public String getShareTitle() {
        return gameModel.getShare_title();
    }

    public String getShareDescription() {
        return gameModel.getShare_desc();
    }

    public String getShareUrl() {
        return gameModel.getShare_url();
    }

    public String getShareImageUrl() {
        return gameModel.getShare_img();
    }

    public File getLocalFile(Context context, String path) {
        return resolveFile(context, path);
    }

    /** The save folder: the game's user data, made where it is missing. */
    @Override
    public String getUserDataPath(Context context) {
        File folder = new File(StorageUtil.getLetoDir(context), "usr/" + appId);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** A wdfile:// path names a file in the save folder, and one that leads outside it is refused. */
    @Override
    public File resolveFile(Context context, String path) {
        if (path.startsWith(USER_FILE_SCHEME)) {
            File folder = new File(getUserDataPath(context));
            File file = new File(folder, path.substring(USER_FILE_SCHEME.length()));
            if (!isIn(folder, file)) {
                throw new SecurityException("permission denied, " + path + " is outside the save folder");
            }
            return file;
        }
        return new File(StorageUtil.getMiniAppDir(context, appId), path);
    }

    private static boolean isIn(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String resolvePath(Context context, String path) {
        return resolveFile(context, path).getAbsolutePath();
    }

    public String getSavedFileDir(Context context) {
        return getUserDataPath(context);
    }

    /** A temporary file that the game names, as any path it gives. */
    public File getTempFile(Context context, String path) {
        return resolveFile(context, path);
    }

    public String getUserFilePath(Context context, String path) {
        return resolvePath(context, path);
    }
}
