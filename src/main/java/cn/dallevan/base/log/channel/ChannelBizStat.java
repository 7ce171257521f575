package cn.dallevan.base.log.channel;

/**
 * Channel business steps counted by LogHelper.statSucc/statFail. LOCAL is the call into the
 * channel, REMOTE its result.
 */
public enum ChannelBizStat {
    LOCAL_LOGIN,
    REMOTE_LOGIN,
    LOCAL_PAY,
    REMOTE_PAY
}
