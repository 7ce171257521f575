/*
 * Runs floating-window commands on the main Activity and holds them in a first-in-first-out queue
 * while that Activity cannot take them. enqueueCommand reports every add, then either reports a
 * show with display type 0 and runs the command, or queues it. flushPendingCommands, given a live
 * Activity, first drops the whole queue if the login record's ret is non-zero. Otherwise it runs
 * each queued command and reports a show with display type 1. Every run is posted to the
 * Activity's decor view, so it executes later on the UI thread.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.view.View;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import cn.melbenex.sdk.appinfo.AppInfo;
import ysdk.internal.lib.impl.base.log.Logger;
import app.cg.report.StatReporter;
import inner.sdk.core.impl.module.user.LoginManager;

/**
 * 创建以及显示悬浮窗
 */
public class FloatingWindowManager {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile FloatingWindowManager instance;
	/**
	 * 队列用于缓存指令
	 */
	private Queue pendingCommands = new ArrayDeque<>();

	private FloatingWindowManager() {
	}

	public static FloatingWindowManager getInstance() {
		// The outer check skips locking once the instance exists, and the inner check stops two
		// racing threads from each creating one.
		if (instance == null) {
			synchronized (FloatingWindowManager.class) {
				if (instance == null) {
					instance = new FloatingWindowManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加悬浮窗的上报
	 */
	private void reportAddFloatingWindow(int floatingWindowType) {
		// Both report methods send the same five app and media fields and differ only in event
		// name and extra keys.
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("app_name", AppInfo.getAppName(YsdkShell.getInstance().getContext()));
		keyValue.put("media_type", YsdkShell.getInstance().getMediaType());
		keyValue.put("media_version", AppInfo.getVersionName(YsdkShell.getInstance().getContext()));
		keyValue.put("media_channel", YsdkShell.getInstance().getMediaChannel());
		keyValue.put("log_version", YsdkShell.getInstance().getLogVersion());
		//悬浮窗类型
		keyValue.put("floating_window_type", String.valueOf(floatingWindowType));
		UserLoginRet userLoginRet = LoginManager.getInstance().getLoginRecord();
		// Reads platform and open_id straight from the login record.
		StatReporter.report("YSDK_Add_Floating_Window", 0, "add floating window", userLoginRet.platform, userLoginRet.open_id, keyValue, System.currentTimeMillis(), true);
	}

	/**
	 * 展示悬浮窗的上报
	 *
	 * @param floatingWindowType        悬浮窗类型
	 * @param floatingWindowDisplayType 展示类型
	 */
	private void reportShowFloatingWindow(int floatingWindowType, int floatingWindowDisplayType) {
		Map<String, String> keyValue = new HashMap<String, String>();
		keyValue.put("app_name", AppInfo.getAppName(YsdkShell.getInstance().getContext()));
		keyValue.put("media_type", YsdkShell.getInstance().getMediaType());
		keyValue.put("media_version", AppInfo.getVersionName(YsdkShell.getInstance().getContext()));
		keyValue.put("media_channel", YsdkShell.getInstance().getMediaChannel());
		keyValue.put("log_version", YsdkShell.getInstance().getLogVersion());
		//悬浮窗类型
		keyValue.put("floating_window_type", String.valueOf(floatingWindowType));
		//展示类型
		keyValue.put("floating_window_display_type", String.valueOf(floatingWindowDisplayType));
		UserLoginRet userLoginRet = LoginManager.getInstance().getLoginRecord();
		StatReporter.report("YSDK_Show_Floating_Window", 0, "show floating window", userLoginRet.platform, userLoginRet.open_id, keyValue, System.currentTimeMillis(), true);
	}

	/**
	 * 执行指令
	 *
	 * @param act 当前界面
	 */
	private void runCommand(Activity act, final FloatingWindowCommand command) {
		Logger.log("FloatingWindowManager", "executeCommand " + act.toString());
		View contentView = act.getWindow().getDecorView();
		// Posting queues execute on the main thread's message loop, so the command runs after this
		// call returns, not inline.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				command.execute();
			}
		});
	}

	/**
	 * 在当前界面执行缓存的指令
	 *
	 * @param act 当前界面
	 */
	public void flushPendingCommands(Activity act) {
		if (act == null || act.isFinishing()) {
			Logger.log("FloatingWindowManager", "onResume act is null or finishing");
			return;
		}

		//如果登录结果非成功，则清空指令队列
		if (LoginManager.getInstance().getLoginRecord().ret != 0) {
			pendingCommands.clear();
		}

		// Drains the queue in insertion order and runs every command against the same Activity.
		while (!pendingCommands.isEmpty()) {
			FloatingWindowCommand command = (FloatingWindowCommand) pendingCommands.poll();
			if (command != null) {
				runCommand(act, command);
				// Display type 1 marks a deferred show, while enqueueCommand uses 0 for an
				// immediate one.
				reportShowFloatingWindow(command.getType(), 1);
			}
		}
	}

	/**
	 * 执行指令<br />
	 * 如果当前主界面激活则立马执行<br />
	 * 否则将指令放入等待队列<br />
	 *
	 * @param command 指令
	 */
	public void enqueueCommand(final FloatingWindowCommand command) {
		boolean isMainActive = YsdkShell.getInstance().isMainActivityActive();
		Activity activity = YsdkShell.getInstance().getMainActivity();

		// Reported for every command, including ones that are later dropped by
		// flushPendingCommands.
		reportAddFloatingWindow(command.getType());

		// All three conditions must hold for the command to run now; otherwise it waits for the
		// next flushPendingCommands call.
		if (isMainActive && activity != null && !activity.isFinishing()) {
			reportShowFloatingWindow(command.getType(), 0);
			runCommand(activity, command);
		} else {
			//缓存队列
			pendingCommands.add(command);
		}
	}
}
