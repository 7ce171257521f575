/*
 * Holds custom permission names as string constants, each beginning with the package name, so code
 * can use them without retyping the literals.
 */
package com.tencent.tmgp.szgd;

public final class Manifest {
  public static final class permission {
    public static final String ACCS = "com.tencent.tmgp.szgd.ACCS";
    public static final String AGOO = "com.tencent.tmgp.szgd.AGOO";
    /**
     * MESSAGE is the only name here with a push segment before permission.
     */
    public static final String MESSAGE = "com.tencent.tmgp.szgd.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.tencent.tmgp.szgd.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.tencent.tmgp.szgd.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.tencent.tmgp.szgd.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.tencent.tmgp.szgd.permission.PUSH_WRITE_PROVIDER";
  }
}
