package com.tencent.ysdk.module.antiaddiction.model;

/**
 * An anti-addiction instruction. ret 0 means act on it; type 1 or 2 is a text notice, 3 a web
 * page at url; modal 1 means closing it logs the user out.
 */
public class AntiAddictRet {
    public int ret = 0;
    public String ruleFamily = "";
    public int type = 0;
    public int modal = 0;
    public String title = "";
    public String content = "";
    public String url = "";
}
