/*
 * Keeps the user identity fields as static strings that update merges from InitParam, plus an
 * installation uuid that init loads from the "cn.melbenex.sdk" shared preferences or creates and
 * stores there.
 */
package cn.melbenex.sdk.core.appinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

import java.util.UUID;

/**
 * The user fields of every log. uuid identifies the installation and is kept across runs.
 */
public class UserInfo {
    private static String uuid = "";
    private static String accountId = "";
    private static String personId = "";
    private static String chUserType = "";
    private static String chUid = "";
    private static String ucid = "";

    /**
     * Until this runs, getUuid returns "". A stored uuid is reused, so it lasts across restarts
     * but not across clearing the app's data.
     */
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("cn.melbenex.sdk", Context.MODE_PRIVATE);
        uuid = sp.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes asynchronously; the in-memory uuid is already set for this run.
            sp.edit().putString("uuid", uuid).apply();
        }
    }

    /**
     * Empty fields of param keep the current values.
     */
    public static synchronized void update(InitParam param) {
        accountId = pick(param.accountId, accountId);
        personId = pick(param.personId, personId);
        chUserType = pick(param.chUserType, chUserType);
        chUid = pick(param.chuid, chUid);
        ucid = pick(param.ucid, ucid);
    }

    /**
     * A null or empty value keeps the current one: pick(null, "7") and pick("", "7") give "7", and
     * pick("9", "7") gives "9".
     */
    public static String pick(String value, String current) {
        return TextUtils.isEmpty(value) ? current : value;
    }

    public static String getUuid() {
        return uuid;
    }

    public static String getAccountId() {
        return accountId;
    }

    public static String getPersonId() {
        return personId;
    }

    public static String getChUserType() {
        return chUserType;
    }

    public static String getChUid() {
        return chUid;
    }

    public static String getUcid() {
        return ucid;
    }
}
