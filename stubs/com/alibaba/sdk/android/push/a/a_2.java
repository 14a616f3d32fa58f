/*
 * Stand-in for part of the Alibaba Cloud push SDK (com.alibaba.sdk.android.push.a); no package
 * registry serves the SDK. The tree's a/b.java forwards config updates here.
 */
package com.alibaba.sdk.android.push.a;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

/**
 * Keeps the latest remote configuration handed over by its listener b.
 */
public class a_2 {

    private List<Beacon.Config> mConfigs;

    static void setConfigs(a_2 owner, List<Beacon.Config> list) {
        owner.mConfigs = list;
    }
}
