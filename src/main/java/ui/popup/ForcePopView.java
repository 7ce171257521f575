/*
 * Shows a full message popup built from a message item, with a title, body text, an action button,
 * a close icon and a banner image downloaded on a background thread. bindMessage fills the views
 * and stores the ids that reportResult and reportClick send. removeSelf takes the view out of the
 * current activity's window manager, so the popup is expected to have been added there. Each way
 * of dismissing it (close icon, action button, a tap outside the content area, or the back key)
 * reports a result code and a click type and then removes the view, while taps on the content area
 * itself are swallowed.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.stat.LinkStat;
import com.tencent.ysdk.shell.framework.web.LinkOpener;

import common.res.ResourceIds;
import common.util.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class ForcePopView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;

    private String bgPicUrl;

    private String messageId;

    private String businessId;

    private IBubbleCommand bubbleCommand;
    private RelativeLayout contentLayout;
    private Button pushButton;
    private TextView contentView;
    private ImageView closeButton;
    private ImageView bannerView;
    private String pushUrl;

    public ForcePopView(Context context) {
        super(context);
        // The layout is inflated into this view before findViews runs, so every lookup there
        // depends on ids present in that layout.
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("com_tencent_ysdk_msgbox_popwindow_view"), this);
        findViews();
        bindListeners();
    }

    /**
     * Removes the view only while it is attached, so a repeated dismissal does nothing here,
     * although the callers' reports still fire.
     */
    private void removeSelf() {
        if (getParent() != null) {
            ((WindowManager) YsdkShell.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
        }
    }

    private void reportResult(int result) {
        // The stat link is built from the banner URL plus the message and business ids, so
        // bgPicUrl is null here when the message had no banner.
        LinkStat.reportResult(LinkStat.link(this.bgPicUrl, this.messageId, this.businessId), result, "");
    }

    private void bindListeners() {
        this.closeButton.setOnClickListener(this);
        this.pushButton.setOnClickListener(this);
        // Giving the content area its own listener makes it clickable, so taps inside it are
        // consumed there instead of reaching the root listener that dismisses the popup.
        this.contentLayout.setOnClickListener(this);
        setOnClickListener(this);
        // dispatchKeyEvent below only sees key events that are routed to this view.
        requestFocus();
    }

    private void findViews() {
        this.closeButton = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_xx"));
        this.titleView = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_title"));
        this.contentView = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_content"));
        this.pushButton = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_button"));
        this.contentLayout = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_layout"));
        this.bannerView = findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_banner"));
    }

    public void bindMessage(final MsgItem msgItem) {
        if (!StringUtils.isEmpty(msgItem.getTitle())) {
            this.titleView.setText(msgItem.getTitle());
        }
        if (!StringUtils.isEmpty(msgItem.getText())) {
            this.contentView.setText(msgItem.getText());
        }
        if (!StringUtils.isEmpty(msgItem.getPushButtonText())) {
            this.pushButton.setText(msgItem.getPushButtonText());
        }
        if (!StringUtils.isEmpty(msgItem.getPushButtonUrl())) {
            this.pushUrl = msgItem.getPushButtonUrl();
        }
        if (!StringUtils.isEmpty(msgItem.getBgPicUrl())) {
            // Clears any earlier banner so an old image is not shown while the new one downloads.
            this.bannerView.setImageBitmap(null);
            this.bgPicUrl = msgItem.getBgPicUrl();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The download runs on a separate thread because opening the URL stream is
                        // network I/O, which Android does not allow on the main thread.
                        URL url = new URL(ForcePopView.this.bgPicUrl);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Bitmap bitmap;
                        try (InputStream in = url.openStream()) {
                            // decodeStream returns null for data it cannot decode, and in that
                            // case nothing is reported or shown.
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        if (bitmap != null) {
                            // The timer starts before the stream opens, so the reported time
                            // covers connecting, reading and decoding; for example, a start at
                            // 5000 ms and a finish at 5320 ms reports 320.
                            LinkStat.reportPicLoad(SystemClock.elapsedRealtime() - elapsedRealtime, LinkStat.link(ForcePopView.this.bgPicUrl, msgItem.getMessageId(), msgItem.getBussinessId()), "");
                            // The bitmap is handed back through post because views may only be
                            // changed on the UI thread.
                            ForcePopView.this.bannerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ForcePopView.this.bannerView.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any failure, such as a malformed URL or an I/O error, is only printed,
                        // and the banner stays empty.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // These are assigned after the download thread starts, which is why the thread reads its
        // ids from msgItem directly.
        this.messageId = msgItem.getMessageId();
        this.businessId = msgItem.getBussinessId();
        this.bubbleCommand = msgItem.getBubbleCommand();
    }

    public void reportClick(int clickType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("click_type", String.valueOf(clickType));
        // A null messageId is sent as the string "null".
        params.put("pushId", String.valueOf(this.messageId));
        MsgBoxReporter.reportEvent("YSDK_MsgBox_POP_CLICK", 0, "pop click", params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only the down action of the back key is handled and consumed; every other key event goes
        // to the normal dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press is reported as click type 4 with result 3.
            reportClick(4);
            reportResult(3);
            removeSelf();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onClick(View view) {
        // The close icon is matched by resource id, while the other views below are matched by
        // reference.
        if (view.getId() == ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_xx")) {
            // Closing reports result 1, removes the view, runs the bubble command if the message
            // carried one, and then reports click type 1.
            reportResult(1);
            removeSelf();
            if (this.bubbleCommand != null) {
                this.bubbleCommand.execute();
            }
            reportClick(1);
        } else if (view == this.pushButton) {
            // The action button reports result 4 and opens the link in mode 4 only when a URL was
            // bound, but the popup closes either way.
            reportResult(4);
            if (!StringUtils.isEmpty(this.pushUrl)) {
                LinkOpener.open(YsdkShell.getInstance().getContext(), this.pushUrl, 4);
            }
            removeSelf();
            reportClick(2);
        } else if (view == this.contentLayout) {
        } else {
            // Any other view, in practice the root view reached by tapping outside the content,
            // reports result 2 and click type 3.
            reportResult(2);
            removeSelf();
            reportClick(3);
        }
    }
}
