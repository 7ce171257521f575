/*
 * Reacts to YSDK anti-addiction notices about time limits and login limits by showing the player a
 * text dialog or a web page popup. The call is then reported back through YSDKApi, and closing the
 * popup may log the player out through the login callback. Both notice kinds go through
 * executeInstruction, which picks the popup style from the notice type. A static flag shared by
 * every instance stops a second popup from opening while one is showing. Only the popup's own
 * button clears that flag.
 */
package cn.dallevan.channel.ysdk.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.utils.RHelper;
import cn.dallevan.channel.ysdk.ChannelSdk;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/*****
 * 防沉迷弹窗回调处理类
 *
 */
public class YSDKAntiAddictListener implements AntiAddictListener {

    private static final String TAG = "YSDKAntiAddictListener";
    private Activity activity;
    private ChannelSdk.LoginCallback loginCallback;
    /**
     * Static, so it is shared by all listener instances. A notice that arrives while it is true is
     * dropped, not queued, and it is reset only by the dialog or popup button.
     */
    public static boolean mAntiAddictExecuteState = false;  //防沉迷弹窗是否正在执行

    public YSDKAntiAddictListener(Activity activity, ChannelSdk.LoginCallback loginCallback) {
        super();
        this.activity = activity;
        this.loginCallback = loginCallback;
    }


    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        // Only a ret of 0 is acted on; any other value is ignored without even logging.
        if (antiAddictRet.ret == 0) {
            LogHelper.d(TAG, "onTimeLimitNotify ruleFamily:" + antiAddictRet.ruleFamily);
            executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0) {
            LogHelper.d(TAG, "onLoginLimitNotify ruleFamily:" + antiAddictRet.ruleFamily);
            executeInstruction(antiAddictRet);
        }
    }

    /**
     * Types 1 and 2 give a text dialog and type 3 a web popup; other types do nothing. modal is
     * copied into a final local so the anonymous click listener below can read it.
     */
    public void executeInstruction(AntiAddictRet antiAddictRet) {
        final int modal = antiAddictRet.modal;
        switch (antiAddictRet.type) {

            //文字弹窗
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle(antiAddictRet.title);
                    dialog.setMessage(antiAddictRet.content);
                    dialog.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // The text dialog always logs out when acknowledged, whatever
                                    // modal is; only the web popup checks modal.
                                    loginCallback.ysdkLogout(activity);
                                    changeExecuteState(false);
                                }
                            });
                    // The dialog can't be cancelled, so Back or an outside tap cannot close it and
                    // leave the flag stuck at true.
                    dialog.setCancelable(false);
                    dialog.show();

                    // Reported only when the popup really opened, stamped with the current
                    // wall-clock time in milliseconds.
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;

            //网页弹窗
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // The layout and view ids are looked up by name through RHelper. The layout
                    // must hold a WebView named pop_window_webview and a Button named
                    // pop_window_close, or findViewById returns null.
                    int POP_WIN_WEB_LAYOUT = RHelper.getLayout("ysdk_pop_window_web_layout");
                    int POP_WIN_WEBVIEW_ID = RHelper.getId("pop_window_webview");
                    int POP_WIN_CLOSE_ID = RHelper.getId("pop_window_close");
                    View popwin_web_view = View.inflate(activity, POP_WIN_WEB_LAYOUT, null);
                    WebView webview = popwin_web_view.findViewById(POP_WIN_WEBVIEW_ID);
                    final Button button = popwin_web_view.findViewById(POP_WIN_CLOSE_ID);

                    WebSettings settings = webview.getSettings();
                    settings.setJavaScriptEnabled(true);
                    // An empty WebViewClient keeps link clicks inside this WebView instead of
                    // handing them to an outside browser.
                    webview.setWebViewClient(new WebViewClient() {});
                    webview.loadUrl(antiAddictRet.url);

                    // 350 dp is turned into pixels for the current screen, for example 1050 px at
                    // density 3.0. The same value is used for width and height, so the popup is
                    // square.
                    float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350,
                                                             activity.getResources().getDisplayMetrics());
                    LogHelper.d(TAG, "executeInstruction, width:" + pixels);
                    final PopupWindow popupWindow = new PopupWindow(popwin_web_view, (int) pixels, (int) pixels);
                    popupWindow.setTouchable(true);

                    //点击窗口外不能取消弹窗
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only modal 1 logs out; any other modal value just closes the popup
                            // and lets play go on.
                            if (modal == 1) {
                                loginCallback.ysdkLogout(activity);
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(popwin_web_view, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            default:
                break;

        }
    }

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

}
