// Stand-in for YSDK's message box (消息盒子) push service behind MsgBoxManager: a run pushes a
// MsgItem with the form the service would give it, a tips bar or a popup.
package stub;

import com.tencent.ysdk.module.msgbox.MsgItem;

import inner.sdk.core.impl.module.msgbox.MsgBoxManager;

public final class MsgBoxService {
    public static final int TIPS = MsgBoxManager.SHOW_TIPS;
    public static final int POP = MsgBoxManager.SHOW_POP;

    private MsgBoxService() {
    }

    public static void push(MsgItem item, int showType) {
        MsgBoxManager.getInstance().onMessage(item, showType);
    }
}
