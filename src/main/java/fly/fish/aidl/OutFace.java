/*
 * Singleton facade the game calls for every channel operation. Most methods either pack their
 * arguments into an Intent or pass them straight to the YybMerge adapter held in sdk, and several
 * also inform AttributionHelper. Results do not return from these calls but arrive later in
 * MyRemoteService, which reads mireTecSDK, loginActivity and the certification fields. For that
 * reason callBack has to run before init, login or pay. The validated-login answer is cached in
 * certified, hasAdult and age and handed to getCertificateInfo as it stands.
 */
package fly.fish.aidl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import fly.fish.impl.ISdk;
import fly.fish.open.platform.AttributionHelper;
import fly.fish.othersdk.GetCertificationInfoCallback;
import fly.fish.othersdk.YybMerge;
import fly.fish.tools.ManifestInfo;

/**
 * The game's facade over the channel SDK. Results come back to the MireTecSDK callback through
 * MyRemoteService.
 */
public class OutFace {

    public interface MireTecSDK {
        void initback(String message);

        void loginback(String sessionToken, String accountId, String errorCode, String msg);

        void payback(String productname, String type, String money, String payType, String customorderId, String customData);

        void queryback(String msg, String errorCode, String orderid, String status) throws RemoteException;
    }

    private static OutFace instance;
    /**
     * Static, so setDebug on any instance switches MLog output for the whole process.
     */
    private static boolean debug = false;

    private final Context context;
    private final ISdk sdk;
    /** Read by MyRemoteService. */
    MireTecSDK mireTecSDK;
    String gamekey;
    /** The activity of the last login, for the attribution plugins' reportLogin. */
    Activity loginActivity;
    /** The answer of the last validated login, for getCertificateInfo. */
    boolean certified = false;
    String hasAdult;
    String age;

    private OutFace(Context context) {
        // Keeps the application context, not the caller's, so an activity passed in is not held by
        // the facade.
        this.context = context.getApplicationContext();
        this.sdk = new YybMerge();
    }

    /**
     * One facade per application.
     */
    public static synchronized OutFace getInstance(Context context) {
        // Compares by identity with the application context; within one process that matches after
        // the first call, so every caller shares one facade, its adapter and its callback.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OutFace(context);
        }
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        OutFace.debug = debug;
    }

    /**
     * MyRemoteService and init call mireTecSDK directly, so this has to run before either of them.
     */
    public void callBack(MireTecSDK mireTecSDK, String gamekey) {
        this.mireTecSDK = mireTecSDK;
        this.gamekey = gamekey;
    }

    public void outApplicationOnCreate(Application application) {
        sdk.applicationOnCreate(application);
    }

    public void outInitLaunch(Activity activity, boolean isOrier, CallBackListener listener) {
        sdk.InitLaunch(activity, isOrier, listener);
    }

    public void outOnCreate(Activity activity) {
        sdk.initSDK(activity);
        AttributionHelper.init(activity);
    }

    /**
     * Keeps the game's ids and the manifest's account server for the channel's login validation.
     * Answers "0", or "1" when no account server is configured.
     */
    public void init(String cpid, String gameid, String gamekey, String gamename) {
        String accountServer = ManifestInfo.getMetaString(context, "accountserver");
        // commit writes synchronously, so the values are stored before initback tells the game
        // that init is done.
        context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("cpid", cpid)
                .putString("gameid", gameid)
                .putString("gamekey", gamekey)
                .putString("gamename", gamename)
                .putString("accountserver", accountServer)
                .commit();
        // A missing or empty accountserver gives "1"; any configured value gives "0".
        mireTecSDK.initback(TextUtils.isEmpty(accountServer) ? "1" : "0");
    }

    public void login(Activity activity, String callBackData, String gamekey) {
        // Kept so that a validated login can be reported to the attribution plugins with the same
        // activity.
        loginActivity = activity;
        Intent intent = new Intent();
        intent.putExtra("gamekey", gamekey);
        intent.putExtra("callBackData", callBackData);
        sdk.loginSDK(activity, intent);
    }

    public void pay(Activity activity, String customOrderId, String callbackURL, String price, String productId,
                    String productName, String customInfo, String gameKey) {
        Intent intent = new Intent();
        intent.putExtra("gamekey", gameKey);
        // The price travels as "account", the extra MyRemoteService reads back as the amount of a
        // second confirmation.
        intent.putExtra("account", price);
        intent.putExtra("merchantsOrder", customOrderId);
        intent.putExtra("desc", productName);
        intent.putExtra("callBackData", customInfo);
        intent.putExtra("productId", productId);
        sdk.paySDK(activity, intent, customOrderId, callbackURL, productId, productName, customInfo);
        // Runs once paySDK has returned, so the plugins hold the order and price before any pay
        // result can reach MyRemoteService.
        AttributionHelper.setOrder(customOrderId, price);
    }

    public void outInGame(String json) {
        // The same role JSON goes to the adapter and to the attribution plugins.
        sdk.submitData(json);
        AttributionHelper.setUserData(json);
    }

    public void outQuit(Activity activity) {
        sdk.exit(activity);
    }

    public void outLogout(Activity activity) {
        sdk.logout(activity);
    }

    public void getCertificateInfo(Activity activity, GetCertificationInfoCallback callback) {
        // Answers from the cache at once: before any validated login this is false with null
        // strings.
        callback.callback(certified, hasAdult, age);
    }

    public void othopenForumPage() {
        sdk.callPerformFeatureBBS();
    }

    public void outOnResume(Activity activity) {
        AttributionHelper.onResume(activity);
    }

    public void outOnPause(Activity activity) {
        AttributionHelper.onPause(activity);
    }

    public void outDestroy(Activity activity) {
        AttributionHelper.onDestroy(activity);
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    // Nothing in this channel handles these.
    public void outOnStart(Activity activity) {
    }

    public void outRestart(Activity activity) {
    }

    public void outOnStop(Activity activity) {
    }

    public void outNewIntent(Activity activity, Intent intent) {
    }
}
