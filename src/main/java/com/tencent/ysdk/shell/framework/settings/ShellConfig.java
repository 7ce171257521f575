package com.tencent.ysdk.shell.framework.settings;

/**
 * The shell's settings (YsdkShell.getConfig). Nothing in the SDK reads one, so it holds none.
 */
public class ShellConfig {
}
