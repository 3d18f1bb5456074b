/*
 * Holds the download state of each game's plugin and drives the flow from check to launch. A tap
 * first runs a background PluginCheckRunnable. Its result opens a download or update dialog, then
 * a network check, then startDownload, whose callbacks extract the tar and launch the page. Tasks
 * live in taskMap under keys from buildTaskKey, and each state change is sent to every registered
 * listener together with the whole map.
 */
package unnamed;

import CSProtocol.CSProto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.seldaro.yxgllib.R;
import com.seldaro.yxgllib.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager
{
	/**
	 * Replaced by register. ProgressDialogRunnable builds its dialog from whatever this holds at
	 * that moment.
	 */
	Context context;
	/**
	 * The download and extraction callbacks read these suffix and directory names, so changing one
	 * moves files on both sides.
	 */
	String tarSuffix = ".tar";
	String htmlSuffix = ".html";
	String dataPluginDir = "DataPlugin";
	String defaultPluginFile = "plugin0.tar";
	private List<PluginListener> listeners;
	/**
	 * Cached tasks keyed by buildTaskKey. Nothing here removes entries, so a task lasts as long as
	 * the manager.
	 */
	private Map<String, PluginTask> taskMap;
	/**
	 * Shared by the show and hide ProgressDialogRunnable posts; only the last dialog shown is
	 * kept.
	 */
	LoadingDialog progressDialog = null;
	private static PluginManager instance;
	
	// the single instance, made on the application context until an activity registers
	public static PluginManager getInstance()
	{
		if (instance == null)
		{
			// Built once on the application context; register later swaps the context without
			// replacing the instance.
			instance = new PluginManager(AppContext.getInstance().getContext());
		}
		return instance;
	}
	
	// the activity that shows the plugin dialogs
	public void register(Activity activity)
	{
		context = activity;
	}
	
	public PluginManager(Context context)
	{
		this.context = context;
		listeners = new ArrayList<>();
		taskMap = new HashMap<>();
	}
	
	/**
	 * Returns the cached task, refreshing its family when the store has one, or builds and caches
	 * a new task. It returns null, caching nothing, when the store has no family for the game or
	 * the family lists no plugin info.
	 */
	public synchronized PluginTask getPluginTask(int gameId, CSProto.ePluginType pluginType)
	{
		String key = buildTaskKey(gameId, pluginType);
		PluginTask task = taskMap.get(key);
		if (task == null)
		{
			CSProto.FamilyStruct family = AppContext.getInstance().getFamilyStore()
					.getFamily(gameId);
			if (family == null)
			{
				return null;
			} else
			{
				List<CSProto.PluginInfo> plugInfos = family.getPlugInfoList();
				if (plugInfos.size() > 0)
				{
					// Only the first plugin entry decides the starting state, whatever type was
					// asked for.
					CSProto.PluginInfo info = plugInfos.get(0);
					// state 4 when the plugin package is installed, otherwise 0
					int pluginState = 4;
					PackageInfo packageInfo = getPackageInfo(info.getPluginName());
					if (packageInfo == null)
					{
						pluginState = 0;
					}
					
					task = new PluginTask(family, pluginState);
					taskMap.put(key, task);
				}
			}
		} else if (AppContext.getInstance().getFamilyStore().getFamily(gameId) != null)
		{
			// Keeps the cached task's family current, so later findPluginInfo calls see new server
			// info.
			task.setFamily(AppContext.getInstance().getFamilyStore().getFamily(gameId));
		}
		return task;
	}
	
	/**
	 * Shows the first-download question; nothing appears when no task can be built for the game.
	 */
	public void showDownloadConfirm(final BaseActivity activity, final int gameId, 
			final int groupId, final CSProto.ePluginType pluginType)
	{
		PluginTask pTask = getPluginTask(gameId, pluginType);
		if (pTask != null)
		{
			String text = activity.getString(R.string.download_plugin_query);
			String ok = activity.getString(R.string.download);
			String cancel = activity.getString(R.string.cancel);
			Runnable r = new DownloadRunnable(this, gameId, groupId, activity, pluginType);
			DownloadConfirmListener listener = new DownloadConfirmListener(this, activity, r);
			DialogHelper.showDialog(activity, text, ok, cancel, listener, null);
		}
	}
	
	/**
	 * forceUpdate only chooses the message text and is passed on to the listener.
	 */
	public void showUpdateConfirm(final BaseActivity activity, final int gameId, 
			final CSProto.GroupStruct gStruct, boolean forceUpdate, final CSProto.ePluginType pluginType)
	{
		PluginTask pTask = getPluginTask(gameId, pluginType);
		if (pTask != null)
		{
			String text = "";
			if (forceUpdate)
			{
				text = activity.getString(R.string.force_update_plugin_query);
			}
			else
			{
				text = activity.getString(R.string.update_plugin_query);
			}
				
			String ok = activity.getString(R.string.update);
			String cancel = activity.getString(R.string.cancel);
			Runnable r = new UpdateRunnable(this, gameId, gStruct, activity, pluginType);
			UpdateConfirmListener listener = new UpdateConfirmListener(this, activity, r, forceUpdate);
			DialogHelper.showDialog(activity, text, ok, cancel, listener, null);
		}
	}
	
	/**
	 * The checking dialog is shown before the background check starts, and UpdateCheckCallback
	 * dismisses it when the result arrives.
	 */
	public void checkPluginUpdate(final BaseActivity activity, final CSProto.GroupStruct gStruct, final int gameId,
			final CSProto.ePluginType pluginType)
	{
		PluginTask pTask = getPluginTask(gameId, pluginType);
		if (pTask != null)
		{
			final LoadingDialog dialog = new LoadingDialog(activity, 
					R.string.plugin_checking);
			dialog.show();
			requestPluginCheck(activity, gStruct, gameId, pluginType, 
					new UpdateCheckCallback(this, dialog, activity, pTask, gameId, gStruct, pluginType));
		}
	}
	
	public void requestPluginCheck(final BaseActivity activity, 
			final CSProto.GroupStruct gStruct, final int gameId, 
			final CSProto.ePluginType pluginType, final CheckResultListener callback)
	{
		// Runs on the shared executor, so the file and preference reads stay off the UI thread.
		TaskExecutor
				.getInstance()
				.execute(new PluginCheckRunnable(this, gameId, pluginType, callback));
	}
	
	void startPluginActivity(BaseActivity activity, String url)
	{
		activity.runOnUiThread(new PluginLaunchRunnable(this, activity, url));
	}
	
	/**
	 * Builds the card root plus /wbgl/plugin/game<id>/DataPlugin and asks FileHelper for
	 * plugin_<group>/index.html there. Callers treat an empty result as no page.
	 */
	String getPluginIndexPath(PluginTask plugin, int gameId, int groupId)
	{
		if(plugin == null)
		{
			return "";
		}
		String phoneDir = AppHelper.getSdCardRoot(true) + 
				getGamePluginPath(gameId, dataPluginDir);
		String dir = "plugin_" + groupId;
		String fileName = "index.html";
		return FileHelper.resolveHtmlPath(phoneDir, 
				dir, fileName, htmlSuffix, true);
	}
	
	public void startDownload(int gameId, final int groupId,
			final BaseActivity activity, final CSProto.ePluginType pluginType)
	{
		PluginTask pTask = getPluginTask(gameId, pluginType);
		if (pTask != null)
		{
			// state 1: downloading
			pTask.setState(1);
			pTask.setGroupId(groupId);

			// Matches by plugin type, unlike getPluginTask, which looks only at the first entry.
			CSProto.PluginInfo pInfo = findPluginInfo(pTask, pluginType);
			String pluginUrl = pInfo.getPluginUrl();

			// A relative path: game 7 gives /wbgl/plugin/game7/, and the downloader receives it
			// unchanged.
			String pluginDir = getGamePluginDir(gameId);
			File pluginDirFile = new File(pluginDir);
			if (!pluginDirFile.exists())
			{
				pluginDirFile.mkdirs();
			}

			DownloadCallback callback = new DownloadCallback(
				this, pTask, gameId, pluginDir, groupId, pInfo, activity);
			ApkDownloader dl = AppContext.getInstance().getApkDownloader();
			// Progress starts at 0 of the plugin's declared size; DownloadCallback overwrites it
			// on each progress event.
			pTask.setProgress(0L, pInfo.getPlugSize());
			dl.download(pluginUrl, callback, defaultPluginFile, pluginDir);
			// Listeners see state 1 at once, before any progress arrives.
			notifyListeners();
		}
	}
	
	/**
	 * Returns null when the package is not installed, because NameNotFoundException is swallowed.
	 */
	public PackageInfo getPackageInfo(String packageName)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo pInfo = null;
		try
		{
			pInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return pInfo;
	}
	
	/**
	 * An absolute root under external storage. The game directories below are relative, and
	 * callers prepend the card root to them.
	 */
	public static String getPluginDir()
	{
		String sdCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		return sdCardRoot + "/wbgl" + "/plugin";
	}
	
	public static String getGamePluginDir(int gameId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(File.separator).append("wbgl").append(File.separator)
				.append("plugin").append(File.separator)
				.append("game" + gameId).append(File.separator);
		return sb.toString();		
	}
	
	/**
	 * Game 7 with "discovery" gives /wbgl/plugin/game7/discovery.
	 */
	public static String getGamePluginPath(int gameId, String subPath)
	{
		String dir = getGamePluginDir(gameId);
		StringBuffer sb = new StringBuffer();
		sb.append(dir).append(subPath);

		return sb.toString();
	}
	
	/**
	 * Returns the first entry whose type equals pluginType, or null when the task is null or
	 * nothing matches.
	 */
	CSProto.PluginInfo findPluginInfo(PluginTask pTask, CSProto.ePluginType pluginType)
	{
		if (pTask != null)
		{
			List<CSProto.PluginInfo> list = pTask.getFamily().getPlugInfoList();
			for (Iterator<CSProto.PluginInfo> iterator = list.iterator(); iterator.hasNext();)
			{
				CSProto.PluginInfo info = iterator.next();
				if (info.getPluginType() == pluginType)
				{
					return info;
				}
			}
		}

		return null;
	}
	
	public void addListener(PluginListener l)
	{
		if(l != null)
		{
			listeners.add(l);
		}
	}
	
	final void notifyListeners()
	{
		for (Iterator<PluginListener> iterator = listeners.iterator(); iterator.hasNext();)
		{
			PluginListener l = iterator.next();
			l.onPluginChanged(taskMap);
		}
	}
	
	/**
	 * Plain concatenation of the game id and the type number: game 12 with type 3 gives "123".
	 */
	public String buildTaskKey(int gameId, CSProto.ePluginType pluginType)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf(gameId)).append(String.valueOf(pluginType.getNumber()));
		return sb.toString();
	}
	
	/**
	 * Same rule as PluginCheckRunnable: version 5 against a stored 3 is outdated, and 3 against 3
	 * is not.
	 */
	public static boolean isPluginOutdated(int version, String pluginName,
			int gameId)
	{
		String key = pluginName + String.valueOf(gameId);
		String filePath = AppContext.getInstance().getPluginPrefs()
				.getPluginPath(key);
		File file = new File(filePath);
		if (file == null || !file.exists())
		{
			// 未找到本地文件
			return true;
		} else
		{
			int localVer = AppContext.getInstance().getPluginPrefs()
					.getVersionCode(key);
			return (version > localVer);
		}
	}
	
	public void removeListener(PluginListener l)
	{
		if(l != null)
		{
			AppHelper.removeItem(listeners, l);
		}
	}

	
	/**
	 * A plain alert whose single OK button only closes it.
	 */
	public void showMessage(Activity activity, int id)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(id).setPositiveButton(R.string.ok, null);
		builder.create().show();
	}
	
	/**
	 * Decides how a confirmed download starts, based on NetworkUtils.getNetworkType.
	 */
	void confirmDownload(Activity activity, Runnable r)
	{
		DownloadStartListener listener = new DownloadStartListener(this, r);
		int network = NetworkUtils.getNetworkType();
		// -1: no connection, 2: wifi
		if (network == -1)
		{
			showMessage(activity, R.string.no_connection);
		}
		else if (network == 2)
		{
			// On Wi-Fi the download starts at once on a new thread, without asking again.
			new Thread(r).start();
		}
		else
		{
		
			// Other connections ask again. The dialog cannot be cancelled, so one button must be
			// pressed, and only the positive one starts the download.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false)
				.setMessage(R.string.non_wifi_query)
				.setPositiveButton(R.string.download, listener)
				.setNegativeButton(R.string.cancel, listener);
			builder.create().show();
		}
	}
	
	/**
	 * Runs after a check reported 2. If the download finished in between, the state is no longer 1
	 * and nothing is shown.
	 */
	void notifyPluginDownloading(BaseActivity activity, int gameId, CSProto.ePluginType pluginType)
	{
		PluginTask task = getPluginTask(gameId, pluginType);
		// state 1: downloading
		if (task != null && task.getState() == 1)
		{
			showMessage(activity, R.string.plugin_downloading);
		}
	}
}
