/*
 * Gson maps accessToken, accountType and openId by name, and @Expose includes each field when Gson
 * requires that annotation.
 */
package cn.dallevan.channel.ysdk.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckLoginEx {
    @Expose
    @SerializedName("accessToken")
    public String accessToken;
    @Expose
    @SerializedName("accountType")
    public String accountType;
    @Expose
    @SerializedName("openId")
    public String openId;


}
