package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * Result of a user info query: persons holds PersonInfo entries.
 */
public class UserRelationRet {
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
