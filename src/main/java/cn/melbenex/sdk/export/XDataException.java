package cn.melbenex.sdk.export;

/**
 * 100000: SDK not initialized; 100001: bad event name.
 */
public class XDataException extends Exception {
    private final int code;

    public XDataException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
