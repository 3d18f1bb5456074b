/*
 * Records the outcome of push-service commands and incoming push messages in instance fields, then
 * hands each message's content to PushNotifier. onCommandResult picks the field to fill from the
 * command name and the argument count, and it stores the result code and reason for every command
 * result. onReceiveMessage stores the content and either the topic or the alias, then forwards the
 * content.
 */
package com.seldaro.yxgllib.engine;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.Logger;
import unnamed.PushNotifier;

public class XiaoMiMessageReceiver extends PushMessageReceiver
{
  private static final String TAG = "xiaomi";
  private String mRegId;
  private String mAlias;
  private String mTopic;
  /**
   * Stays at -1 until the first command result arrives.
   */
  private long mResultCode = -1L;
  private String mReason;
  private String mCommand;
  private String mMessage;
  private String mStartTime;
  private String mEndTime;

  public void onCommandResult(Context context, MiPushCommandMessage message)
  {
    String command = message.getCommand();
    List arguments = message.getCommandArguments();
    // This if has no braces and wraps the whole else-if chain. A null argument list skips every
    // branch, but the result code and reason below are still stored.
    if (arguments != null)
      if (("register".equals(command)) && (arguments.size() == 1))
      {
        Logger.log(TAG, "注册推送服务成功");
        this.mRegId = ((String)arguments.get(0));
      }
      else if (("set-alias".equals(command)) && (arguments.size() == 1))
      {
        Logger.log(TAG, "设置别名成功");
        this.mAlias = ((String)arguments.get(0));
      }
      else if (("unset-alias".equals(command)) && (arguments.size() == 1))
      {
        Logger.log(TAG, "取消别名成功");
        // Unset-alias writes the same field as set-alias, so mAlias holds the alias named by the
        // latest alias result of either kind.
        this.mAlias = ((String)arguments.get(0));
      }
      else if ((MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) && (arguments.size() == 1))
      {
        Logger.log(TAG, "设置订阅成功");
        this.mTopic = ((String)arguments.get(0));
      }
      else if ((MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) && (arguments.size() == 1))
      {
        Logger.log(TAG, "取消订阅成功");
        this.mTopic = ((String)arguments.get(0));
      }
      else if (("accept-time".equals(command)) && (arguments.size() == 2))
      {
        // Accept-time is matched only with exactly two arguments, read as start then end.
        Logger.log(TAG, "设置接收服务推送的时段成功");
        this.mStartTime = ((String)arguments.get(0));
        this.mEndTime = ((String)arguments.get(1));
      }
    // Runs for every command, matched or not, so these two fields describe the most recent command
    // result.
    this.mResultCode = message.getResultCode();
    this.mReason = message.getReason();
  }

  public void onReceiveMessage(Context context, MiPushMessage message)
  {
    this.mMessage = message.getContent();
    // A non-empty topic wins. The alias is recorded only when the message carries no topic.
    if (!TextUtils.isEmpty(message.getTopic()))
      this.mTopic = message.getTopic();
    else if (!TextUtils.isEmpty(message.getAlias()))
      this.mAlias = message.getAlias();
    PushNotifier.handleMessage(context, this.mMessage, message.isNotified());
  }
}
