/*
 * Routes a tap on a group entry. A group that runs a plugin goes through the database plugin
 * check; any other group opens a screen chosen by its new-flag number.
 */
package unnamed;

import CSProtocol.CSProto;

import android.os.Bundle;

import com.seldaro.yxgllib.ui.BaseActivity;
import com.seldaro.yxgllib.ui.fragment.FeedBackView;
import com.seldaro.yxgllib.ui.fragment.FeedsFragment;
import com.umeng.analytics.MobclickAgent;

public class GroupEntryRouter
{
	public static void open(BaseActivity activity, CSProto.GroupStruct gStruct, 
			final int gameId)
	{	
		// Does nothing when the activity or the group is missing, or when AppHelper reports
		// blocked.
		if ( activity != null && gStruct != null && 
				!AppHelper.isBlocked())
		{
			if (gStruct.getBPluginRun())
			{
				Messenger.getInstance().getPluginManager().checkPluginUpdate(activity, gStruct, gameId, 
						CSProto.ePluginType.E_Plugin_DataBase);
			} 
			else
			{
				// Flag numbers not listed here fall to default and open nothing.
				switch (gStruct.getNewFlag().getNumber())
				{
				case 3:
				{
					LoginLauncher.openDetail(activity, gameId);
				}
					break;

				case 12:
				{
					// Analytics event "183" is sent with the game id as text before the feedback
					// screen opens.
					MobclickAgent.onEvent(activity, "183",
											String.valueOf(gameId));
					FeedBackView fragment = new FeedBackView();
					Bundle bundle = new Bundle();
					bundle.putInt("extra_channelid", 5);
					activity.showFragment(fragment, bundle);
				}
					break;

				case 11:
				{
					Bundle bundle = new Bundle();
					bundle.putInt("game_id", gameId);
					activity.showFragment(new FeedsFragment(), bundle);
				}
					break;

				case 6:
					LoginLauncher.openForum(activity, gameId);
					break;
					
				case 10:
					LoginLauncher.openGroup(activity, gameId, 4);	
					break;

				default:
					break;
				}
			}
		
		}
	}
}
