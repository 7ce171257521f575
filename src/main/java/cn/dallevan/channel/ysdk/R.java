package cn.dallevan.channel.ysdk;

public final class R {

    public R() {
    }
}
