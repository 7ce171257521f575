/*
 * Shows a small tip for a message item, using a layout chosen by screen orientation and one of two
 * modes chosen by whether the message has a push URL. Without a URL, only the text is shown, and a
 * delayed autoClose removes the tip after the message's delay. With a URL, the icon, check button,
 * close button and text are shown, and a check goes to handleCheck, which either shows a pending
 * popup for the same URL or opens the link. removeSelf is the single removal point: it runs the
 * bubble command and reports the show duration only when the view was still attached, so autoClose
 * reports nothing for a tip that is already gone.
 */
package ui.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.stat.LinkStat;
import com.tencent.ysdk.shell.framework.web.LinkOpener;

import inner.sdk.core.impl.common.device.DisplayUtils;
import common.res.ResourceIds;
import common.util.StringUtils;
import inner.sdk.core.impl.module.icon.pop.PendingPopManager;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class TipsView extends RelativeLayout implements View.OnClickListener {
    private TextView contentCheckView;

    private String messageId;

    private String businessId;
    private TextView contentView;
    private TextView checkButton;
    private LinearLayout tipsLayout;
    private ImageView iconView;
    private String bgPicUrl;
    private String pushUrl;
    private ImageView closeButton;
    private IBubbleCommand bubbleCommand;
    private long showTime;

    public TipsView(Context context) {
        super(context);
        // The layout is chosen once, from the current activity's orientation at construction, and
        // is not swapped if the screen rotates later.
        if (isLandscape(YsdkShell.getInstance().getCurrentActivity())) {
            LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_msgbox_tips_view_landscape"), this);
        } else {
            LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_msgbox_tips_view_portrait"), this);
        }
        findViews();
        bindListeners();
    }

    private void reportResult(int result) {
        // The stat link here is built from pushUrl rather than the image URL, so it is null when
        // the message has no link.
        LinkStat.reportResult(LinkStat.link(this.pushUrl, this.messageId, this.businessId), result, "");
    }

    private void startShow(final MsgItem msgItem) {
        // The mode depends on pushUrl, which bindMessage stores before calling startShow.
        if (TextUtils.isEmpty(this.pushUrl)) {
            // Without a link the tip only shows text and closes itself after the delay
            this.contentView.setVisibility(VISIBLE);
            // The delay in seconds is widened to long before multiplying, so large values cannot
            // overflow int; for example, 5 seconds becomes 5000 ms.
            postDelayed(() -> autoClose(), ((long) msgItem.getShowDelaySec()) * 1000);
        } else {
            this.iconView.setVisibility(VISIBLE);
            this.checkButton.setVisibility(VISIBLE);
            this.closeButton.setVisibility(VISIBLE);
            this.contentCheckView.setVisibility(VISIBLE);
        }
        // Wall-clock start time, which removeSelf subtracts to get the show duration.
        this.showTime = System.currentTimeMillis();
        MsgBoxReporter.reportShow(msgItem.getMessageId(), msgItem.getBussinessId());
    }

    // Anything but portrait uses the landscape layout
    private boolean isLandscape(Activity activity) {
        // Any orientation other than portrait, including undefined or square, selects the
        // landscape layout.
        if (DisplayUtils.getOrientation(activity) != Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    private void bindListeners() {
        // Taps on the tip body only act when a push URL exists (see onClick).
        this.tipsLayout.setOnClickListener(this);
        this.checkButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    private void findViews() {
        this.tipsLayout = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips"));
        this.iconView = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips_icon"));
        this.contentView = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips_content"));
        this.contentCheckView = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips_content_check"));
        this.checkButton = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips_check_button"));
        this.closeButton = findViewById(ResourceIds.getViewId("ysdk_msg_box_tips_close_button"));
    }

    private void handleCheck() {
        // The tip is removed first, so the link or pending popup opens without the tip still on
        // screen.
        removeSelf();
        if (!StringUtils.isEmpty(this.pushUrl)) {
            // An index of -1 means no pending popup matches this URL, so the link is opened in
            // mode 8 and result 1 and click type 2 are reported. Otherwise the pending popup at
            // that index is shown, and those two reports are skipped.
            int index = PendingPopManager.getInstance().findPopIndex(this.pushUrl);
            if (index == -1) {
                LinkOpener.open(YsdkShell.getInstance().getContext(), this.pushUrl, 8);
                reportResult(1);
                reportClick(2);
            } else {
                PendingPopManager.getInstance().showPop(index);
            }
            // The check is reported in both branches.
            MsgBoxReporter.reportCheck(this.messageId, this.businessId);
        }
    }

    private void autoClose() {
        // Reports are sent only when this call actually removed the view: result 4, click type 1,
        // and close reason 2, while the close button uses reason 1.
        if (removeSelf()) {
            reportResult(4);
            reportClick(1);
            MsgBoxReporter.reportClose(this.messageId, this.businessId, 2);
        }
    }

    public boolean removeSelf() {
        if (getParent() != null) {
            ((WindowManager) YsdkShell.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
            if (this.bubbleCommand != null) {
                // The bubble command runs on every successful removal, whether it came from a
                // check, the close button or the timer.
                this.bubbleCommand.execute();
            }
            // The duration is sent in milliseconds as an int; for example, shown at 1000 and
            // removed at 4500 gives 3500.
            MsgBoxReporter.reportShowDuration(this.messageId, this.businessId, (int) (System.currentTimeMillis() - this.showTime));
            return true;
        }
        return false;
    }

    public void reportClick(int clickType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("click_type", String.valueOf(clickType));
        // A null messageId is sent as the string "null".
        params.put("pushId", String.valueOf(this.messageId));
        MsgBoxReporter.reportEvent("YSDK_MsgBox_TIP_CLICK", 0, "tips click", params);
    }

    public void bindMessage(final MsgItem msgItem) {
        if (!StringUtils.isEmpty(msgItem.getText())) {
            this.contentCheckView.setText(msgItem.getText());
            this.contentView.setText(msgItem.getText());
        }
        if (!StringUtils.isEmpty(msgItem.getPushButtonText())) {
            this.checkButton.setText(msgItem.getPushButtonText());
        }
        if (!StringUtils.isEmpty(msgItem.getPushButtonUrl())) {
            this.pushUrl = msgItem.getPushButtonUrl();
        }
        if (!StringUtils.isEmpty(msgItem.getBgPicUrl())) {
            this.bgPicUrl = msgItem.getBgPicUrl();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(TipsView.this.bgPicUrl);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Bitmap bitmap;
                        try (InputStream in = url.openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        if (bitmap != null) {
                            LinkStat.reportPicLoad(SystemClock.elapsedRealtime() - elapsedRealtime, LinkStat.link(TipsView.this.bgPicUrl, msgItem.getMessageId(), msgItem.getBussinessId()), "");
                            TipsView.this.iconView.post(new Runnable() {
                                @Override
                                public void run() {
                                    TipsView.this.iconView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // startShow runs before the ids and bubble command are stored, so it reads them from
        // msgItem. The autoClose it posts runs on a later loop pass, by which time these fields
        // are set.
        startShow(msgItem);
        this.messageId = msgItem.getMessageId();
        this.businessId = msgItem.getBussinessId();
        this.bubbleCommand = msgItem.getBubbleCommand();
    }

    @Override
    public void onClick(View view) {
        // A tap on the tip body counts as a check only when a URL exists, and without one such
        // taps do nothing.
        if (view == this.checkButton || (view == this.tipsLayout && !StringUtils.isEmpty(this.pushUrl))) {
            handleCheck();
        } else if (view == this.closeButton) {
            removeSelf();
            // The close is reported with reason 1 even if removeSelf found the view already
            // detached.
            MsgBoxReporter.reportClose(this.messageId, this.businessId, 1);
        }
    }
}
