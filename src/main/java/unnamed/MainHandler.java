/*
 * Handles replies to background requests outside login: successful messages are routed by the
 * command number in arg1 to update families, plugins, follows, drafts, uploaded pictures and
 * orders. Commands 1, 64, 19 and 12 are ignored here. The static helpers retryPostDraft and
 * openApk are also called from LoginManager and ApkDownloadCallback, and the draft retry counter
 * is static, so it is shared by all instances and reset only when an article upload succeeds.
 */
package unnamed;

import CSProtocol.CSProto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.seldaro.yxgllib.ui.BaseActivity;

import java.io.File;
import java.util.List;

public class MainHandler extends Handler {

    private boolean handled = false;
    /**
     * Counts send attempts since the last successful article upload; it is static because
     * retryPostDraft is static.
     */
    private static int draftRetryCount = 0;

    public MainHandler(Looper looper) {
        super(looper);
    }

    /**
     * Returns the first family whose game id matches, or null when the list is null or has no
     * match.
     */
    private CSProto.FamilyStruct findFamilyByGameId(List<CSProto.FamilyStruct> families, int gameId) {
        if (families != null) {
            for (CSProto.FamilyStruct familyStruct : families) {
                if (familyStruct.getGameId() == gameId) {
                    return familyStruct;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first plugin of the given type, or null; unlike findFamilyByGameId it requires a
     * non-null list.
     */
    private CSProto.PluginInfo findPluginInfo(List<CSProto.PluginInfo> pluginInfos, CSProto.ePluginType pluginType) {
        CSProto.PluginInfo ret = null;
        for (CSProto.PluginInfo pluginInfo : pluginInfos) {
            if (pluginInfo.getPluginType() == pluginType) {
                ret = pluginInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * Each call with a saved draft counts one attempt, and only attempts 1 to 3 send it. Example:
     * after three sends, the fourth call raises the count to 4 and sends nothing until
     * resetRetryCount; with no draft the count does not change.
     */
    public static void retryPostDraft() {
        PostDraftManager postDraftManager = AppContext.getInstance().getPostDraftManager();
        PostDraft draft = postDraftManager.getDraft();
        if (draft != null) {
            draftRetryCount++;
            if (draftRetryCount <= 3) {
                ApiRequests.sendPost(AppContext.getInstance().getContext(),
                        draft.title, draft.content,
                        CSProto.ePostType.valueOf(draft.postType), draft.tagList, draft.gameId,
                        draft.articleId, draft.fatherArticleId);
            }

        }
    }

    /**
     * An empty path does nothing; otherwise a package-archive view intent for the file is started
     * in a new task, and a missing handler activity is only logged.
     */
    public static void openApk(String filePath) {

        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)),
                    "application/vnd.android.package-archive");
            try {
                AppContext.getInstance().getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Finds the current game's family and its discover-homepage plugin; when PluginManager reports
     * that plugin outdated, it starts the download and makes the message center tab visible. It
     * stops early if either lookup finds nothing.
     */
    private void handleDiscoveryHomePage(List<CSProto.FamilyStruct> familyStructList) {
        CSProto.FamilyStruct familyStruct = findFamilyByGameId(familyStructList, AppContext.getInstance().getGame().getGameId());
        if (familyStruct == null) {
            return;
        }

        CSProto.PluginInfo pluginInfo = findPluginInfo(familyStruct.getPlugInfoList(),
                CSProto.ePluginType.E_Plugin_DiscoverHomepage);

        if (pluginInfo != null ) {
            Logger.log("dev", "*** handleDiscoveryHomePageIfNeed ** ");
            Logger.log("dev", "*** pluginInfo name : ** "
                    + pluginInfo.getPluginName() + " versionCode : " + pluginInfo.getPluginVerCode() + " url :" + pluginInfo.getPluginUrl());
            boolean mustDownload = PluginManager.isPluginOutdated(pluginInfo.getPluginVerCode(), pluginInfo.getPluginName(), pluginInfo.getGameId());
            Logger.log("dev", "must download * " + mustDownload);
            if (mustDownload) {
                Logger.log("dev", "start download**");
                Messenger.getInstance().getPluginManager().startDownload(
                        pluginInfo.getGameId(), 100000,
                        (BaseActivity) AppContext.getInstance().getActivity(),
                        CSProto.ePluginType.E_Plugin_DiscoverHomepage);
                MsgCenterCounter.getInstance().setTabVisible(true);
            }
        }
    }

    /**
     * Same rule as LoginManager.isSuccess: only what 1 counts as success.
     */
    private boolean isSuccessMessage(Message msg) {
        boolean ret = false;
        if (msg.what == 1) {
            ret = true;
        }
        else if (msg.what == 3) {
            ret = false;
        }
        else if (msg.what == 4) {
            ret = false;
        }

        return ret;
    }

    private void resetRetryCount() {
        draftRetryCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {

        if (isSuccessMessage(msg) && msg.arg1 != 1 && msg.arg1 != 64 && msg.arg1 != 19 && msg.arg1 != 12) {

            // Game config is the only branch that checks the object type before casting; on
            // success group 6 becomes current and the families and flashes are replaced.
            if(msg.arg1 == 37) {
                if(!(msg.obj instanceof CSProto.GetGameConfigSC)) {
                    Logger.log("obj is not GetGameConfigSC.");
                }
                else {
                    CSProto.GetGameConfigSC sc = (CSProto.GetGameConfigSC)msg.obj;
                    if (sc.getRet() == CSProto.eCommRet.Succ) {
                        AppContext.getInstance().getFamilyStore().setCurrentGroup(6);
                        AppContext.getInstance().getFamilyStore().setFamilies(sc.getFamilyList(), 6);
                        AppContext.getInstance().getFlashManager().setFlashes(sc.getFlashsList());
                    }
                }
            }else if(msg.arg1 == 303) {
                CSProto.PlatFollowUserSC sc = (CSProto.PlatFollowUserSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {

                }
            }
            else if(msg.arg1 == 5) {
                CSProto.UserActionSC sc = (CSProto.UserActionSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {

                }
            }
            else if(msg.arg1 == 35) {
                CSProto.VideoUserActionSC sc = (CSProto.VideoUserActionSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    if (sc.getAction().getNumber() == 3) {

                    }
                }
            }
            else if(msg.arg1 == 308) {
                CSProto.PlatClientTjSC sc = (CSProto.PlatClientTjSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Records that client statistics were reported.
                    AppConfig.setClientTjReported();
                }
            }
            else if(msg.arg1 == 21) {
                CSProto.GetFamilySC sc = (CSProto.GetFamilySC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Updates the followed families, then may start the discover-homepage plugin
                    // download.
                    AppContext.getInstance().getFollowManager().updateFamilies(sc.getFamilyList());
                    handleDiscoveryHomePage(sc.getFamilyList());
                }
            }
            else if(msg.arg1 == 307) {
                CSProto.PlatSyncFollowSC sc = (CSProto.PlatSyncFollowSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Replaces the local followed game ids with the server's list.
                    AppContext.getInstance().getFollowManager().setFollowGameIds(sc.getServerFollowGameIdsList());
                }
            }
            else if(msg.arg1 == 47) {
                CSProto.UploadPicToArticleSC sc = (CSProto.UploadPicToArticleSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Success resets the retry counter and passes the article ids, type and
                    // position to the draft manager; a failed or missing reply retries the draft,
                    // subject to the three-attempt limit.
                    resetRetryCount();
                    PostDraftManager postDraftManager = AppContext.getInstance().getPostDraftManager();
                    postDraftManager.onPostSuccess(sc.getArticleId(), sc.getFatherArticleId(), sc.getPostType().getNumber(), sc.getPosition());
                }
                else {
                    retryPostDraft();
                }
            }
            else if(msg.arg1 == 600) {
                CSProto.UploadPicSC sc = (CSProto.UploadPicSC)msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Passes the uploaded picture URL to the message center.
                    MsgCenterUtils.onPicUploaded(sc.getPicUrl());
                }
            }
            else if (msg.arg1 == 77) {
                CSProto.ChangeGoodsTradeStatusSC sc = (CSProto.ChangeGoodsTradeStatusSC) msg.obj;
                if (sc != null && sc.getRet().getNumber() == 1) {
                    // Tells PurchaseRecorder that the order's trade status changed.
                    PurchaseRecorder.getInstance().onTradeStatusChanged(sc.getOrderId());
                }
            }
        }
    }
}
