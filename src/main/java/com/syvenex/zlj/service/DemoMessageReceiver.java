/*
 * Receives push-service callbacks, logs each one under the "push" tag through DebugLog, and keeps
 * the latest registration ID, topic, alias, account and accept-time window in instance fields.
 * Message callbacks record the message's topic, or its alias when it has no topic. A notification
 * click also brings V2HomeActivity forward. Command results change a field only when the result
 * code is 0, taking the value from the command's first argument, or from its first two arguments
 * for accept-time.
 */
package com.syvenex.zlj.service;

import android.annotation.SuppressLint;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.zlj.activity.V2HomeActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util.DebugLog;

public class DemoMessageReceiver extends PushMessageReceiver {
	/**
	 * Fields hold the last value reported by any callback on this receiver instance; later
	 * callbacks overwrite earlier ones.
	 */
	private String mRegId;
	private String mTopic;
	private String mAlias;
	private String mAccount;
	private String mStartTime;
	private String mEndTime;
	private static final String TAG = "push";

	@SuppressLint("SimpleDateFormat")
	private static String getSimpleDate() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
		return format.format(new Date());
	}

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		DebugLog.debugObject(TAG, "onReceivePassThroughMessage is called. " + message.toString());
		// Topic takes precedence: when a message has both, only mTopic changes; when it has
		// neither, neither field changes.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}

	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		DebugLog.debugObject(TAG, "onNotificationMessageClicked is called. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
		// NEW_TASK is needed to start an activity from a receiver's non-activity context;
		// CLEAR_TOP with SINGLE_TOP reuses an existing V2HomeActivity and finishes any activities
		// above it instead of stacking a new copy.
		Intent intent = new Intent(context, V2HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		DebugLog.debugObject(TAG, "onNotificationMessageArrived is called. " + message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		DebugLog.debugObject(TAG, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Both arguments fall back to null when the list is null or too short, so a successful
		// command can still store null into its field.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		String log;
		// Each recognised command updates its field only on result code 0, and a failure leaves
		// the field as it was; several branches log an empty string in both cases.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				log = "register_success regID = " + mRegId;
			} else {
				log = "register_fail";
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				log = "set_alias_success : " + mAlias;
			} else {
				log = "set_alias_fail " + message.getReason();
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				log = "unset_alias_success : " + mAlias;
			} else {
				log = "unset_alias_fail" + message.getReason();
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				log = "set_account_success" + mAccount;
			} else {
				log = "set_account_fail" + message.getReason();
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAccount = cmdArg1;
				log = "";
			} else {
				log = "";
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				log = "";
			} else {
				log = "";
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
				log = "";
			} else {
				log = "";
			}
		} else if ("accept-time".equals(command)) {
			// Accept-time carries two arguments, stored as the start and end of the window in that
			// order.
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
				log = "";
			} else {
				log = "";
			}
		} else {
			// Any other command string logs only the result's reason.
			log = message.getReason();
		}
		DebugLog.debugObject(TAG, log);
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		DebugLog.debugObject(TAG, "onReceiveRegisterResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		@SuppressWarnings("unused") String log;
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		} else {
			log = message.getReason();
		}

	}

}
