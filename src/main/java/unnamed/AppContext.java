/*
 * Holds the app's process-wide state: static flags about the signed-in user and the build, and one
 * instance of each store and manager, built when getInstance first runs. Screens read them through
 * getInstance. init must come from the main activity before startup work relies on getActivity or
 * getMessenger. The context comes from WBApplication, so it is available even before init, while
 * the activity reference changes through setActivity.
 */
package unnamed;

import CSProtocol.CSProto;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldaro.yxgllib.WBApplication;

/** The app's shared objects, one of each, reached through AppContext.getInstance(). */
public class AppContext {

    /** The signed-in user (login answer), null after logout. */
    public static CSProto.UserInfo currentUser;
    /** Store-review build: banners, group chat and the game launcher are hidden. */
    public static boolean isReviewMode;
    /** The login chooser hides its register button. */
    public static boolean registerHidden;
    /** The server limits this user's resources (login answer bResLimit). */
    public static boolean resLimited;

    /**
     * Created lazily by getInstance; every manager field below is built along with it.
     */
    private static AppContext instance;

    private Activity activity;
    private MainHandler messenger;
    private final EventDispatcher eventDispatcher = new EventDispatcher();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final UserSession userSession = new UserSession();
    private final UserData userData = new UserData();
    private final AppPrefs prefs = new AppPrefs();
    private final GameManager gameManager = new GameManager();
    private final FamilyStore familyStore = new FamilyStore();
    private final FollowManager followManager = new FollowManager();
    private final FlashManager flashManager = new FlashManager();
    private final AdsManager adsManager = new AdsManager();
    private final PluginPrefs pluginPrefs = new PluginPrefs();
    private final PostDraftManager postDraftManager = new PostDraftManager();
    private final ReadRecords readRecords = new ReadRecords();
    private final AppConfig config = new AppConfig();
    private ApkDownloader apkDownloader;

    /**
     * Synchronized so two threads calling first can't build two instances.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** Called by the main activity as it starts; the startup listener then loads the first data. */
    public void init(Activity activity, StartupListener listener, MainHandler messenger) {
        // Activity and messenger are stored before onStartup so the listener's loading code
        // already sees them.
        this.activity = activity;
        this.messenger = messenger;
        listener.onStartup();
    }

    public Context getContext() {
        // The application object, not the activity, so preferences and services outlive screen
        // changes.
        return WBApplication.getInstance();
    }

    /** The activity on screen. */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Updated when another activity comes to the front, so getActivity follows the screen shown.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** The UI event dispatcher. */
    public EventDispatcher getHandler() {
        return eventDispatcher;
    }

    /** The app's messenger: answers of requests sent without a screen's handler arrive here. */
    public MainHandler getMessenger() {
        return messenger;
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public UserData getUserData() {
        return userData;
    }

    public AppPrefs getPrefs() {
        return prefs;
    }

    /**
     * Asks the game manager on each call, so it reflects its current game rather than a saved
     * copy.
     */
    public GameInfo getGame() {
        return gameManager.getGame();
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public FamilyStore getFamilyStore() {
        return familyStore;
    }

    public FollowManager getFollowManager() {
        return followManager;
    }

    public FlashManager getFlashManager() {
        return flashManager;
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public PluginPrefs getPluginPrefs() {
        return pluginPrefs;
    }

    public PostDraftManager getPostDraftManager() {
        return postDraftManager;
    }

    public ReadRecords getReadRecords() {
        return readRecords;
    }

    public AppConfig getConfig() {
        return config;
    }

    /**
     * Made only on first use, with the application context; synchronized so concurrent first calls
     * share one downloader.
     */
    public synchronized ApkDownloader getApkDownloader() {
        if (apkDownloader == null) {
            apkDownloader = new ApkDownloader(getContext());
        }
        return apkDownloader;
    }
}
