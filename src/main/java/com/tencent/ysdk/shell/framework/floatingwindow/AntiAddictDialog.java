/*
 * Shows a full-screen dialog that the user cannot cancel, with a dimmed backdrop, the title and
 * content of an AntiAddictRet result, and one button that logs out and ends the process. The
 * constructor stores the result and, for an Activity context, makes that Activity the owner.
 * onCreate then configures the window, inflates the layout, sets it as content and binds the
 * views. configureWindow has to run before setContentView, because Window.requestFeature is only
 * allowed before content is added.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.YsdkShell;

import sdk.lib.internal.core.base.ui.res.ResourceHelper;

public class AntiAddictDialog extends Dialog {

	/**
	 * Supplies the title and content texts; when it is null, the layout's own texts stay in place.
	 */
	private final AntiAddictRet antiAddictRet;

	public AntiAddictDialog(@NonNull Context context, AntiAddictRet antiAddictRet) {
		// The translucent, no-title theme lets the screen behind show through the backdrop.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		this.antiAddictRet = antiAddictRet;
	}

	/**
	 * 配置窗口<br />
	 * 设置为不可取消<br />
	 * 其他窗口配置
	 */
	private void configureWindow() {
		// Along with the empty onBackPressed, this leaves the button as the only way to close the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			// add background color to window
			window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
			window.requestFeature(Window.FEATURE_NO_TITLE);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			window.setAttributes(params);
			window.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 填充节点内容
	 */
	private void bindContent() {
		// Ids are resolved by resource name at runtime, and findViewById returns null if that id
		// is absent from the inflated layout.
		TextView buttonTextView = findViewById(ResourceHelper.getId("com_tencent_ysdk_antiaddiction_dialog_button"));
		buttonTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YSDKApi.logout();
				// Runs after logout and ends the whole process, so no game code runs past this
				// point.
				System.exit(0);
			}
		});
		if (antiAddictRet != null) {
			TextView titleTextView = findViewById(ResourceHelper.getId("com_tencent_ysdk_antiaddiction_dialog_title"));
			titleTextView.setText(antiAddictRet.title);
			TextView contentTextView = findViewById(ResourceHelper.getId("com_tencent_ysdk_antiaddiction_dialog_content"));
			contentTextView.setText(antiAddictRet.content);
		}
	}

	@Override
	public void onBackPressed() {
		//防沉迷窗口不响应返回事件
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureWindow();
		// The layout is inflated with the context from YsdkShell, not the dialog's own, so the
		// layout name is looked up in that context's resources.
		Context context = YsdkShell.getInstance().getPluginContext();
		View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayout("com_tencent_ysdk_antiaddiction_dialog"), null);
		// WRAP_CONTENT with CENTER gravity keeps the panel at its natural size in the middle of
		// the full-screen window.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setContentView(contentView, params);
		// Must follow setContentView, since findViewById searches only the content that has
		// already been set.
		bindContent();
	}
}
