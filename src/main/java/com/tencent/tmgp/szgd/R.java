package com.tencent.tmgp.szgd;

public final class R {
}
