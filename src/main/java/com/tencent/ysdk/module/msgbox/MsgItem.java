/*
 * Mutable message-box record whose setters each return this, so calls chain. Its string fields
 * start as empty strings, so their getters return "" rather than null until a setter stores
 * another value.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.icon.IBubbleCommand;

/**
 * A message for the message box, shown as a tips bar (TipsView) or a popup (ForcePopView).
 * showDelaySec is how long a tips bar stays before it closes itself.
 */
public class MsgItem {
    private String messageId = "";
    /**
     * Only a getter exposes it, so outside code can read it but not set it.
     */
    private String bussinessId = "";
    private String title = "";
    private String text = "";
    private String pushButtonText = "";
    private String pushButtonUrl = "";
    private String bgPicUrl = "";
    /**
     * Counted in seconds; it is 0 when never set.
     */
    private int showDelaySec;
    /**
     * Null until setBubbleCommand stores a command, so a reader must check it before calling
     * execute.
     */
    private IBubbleCommand bubbleCommand;

    public String getMessageId() {
        return messageId;
    }

    /**
     * Chains with the other setters, e.g. new MsgItem().setMessageId(id).setTitle(t).setText(s).
     */
    public MsgItem setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getTitle() {
        return title;
    }

    public MsgItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public MsgItem setText(String text) {
        this.text = text;
        return this;
    }

    public String getPushButtonText() {
        return pushButtonText;
    }

    public MsgItem setPushButtonText(String pushButtonText) {
        this.pushButtonText = pushButtonText;
        return this;
    }

    public String getPushButtonUrl() {
        return pushButtonUrl;
    }

    public MsgItem setPushButtonUrl(String pushButtonUrl) {
        this.pushButtonUrl = pushButtonUrl;
        return this;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public MsgItem setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
        return this;
    }

    public int getShowDelaySec() {
        return showDelaySec;
    }

    /**
     * No range check: zero or negative values are stored as given.
     */
    public MsgItem setShowDelaySec(int showDelaySec) {
        this.showDelaySec = showDelaySec;
        return this;
    }

    public IBubbleCommand getBubbleCommand() {
        return bubbleCommand;
    }

    /**
     * Accepts null, which clears any command set before.
     */
    public MsgItem setBubbleCommand(IBubbleCommand bubbleCommand) {
        this.bubbleCommand = bubbleCommand;
        return this;
    }
}
