/*
 * Forwards each config list from a Beacon update callback to the enclosing a_2 instance through
 * its static setConfigs method.
 */
package com.alibaba.sdk.android.push.a;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

final class b implements Beacon.OnUpdateListener {
    final a_2 a;

    b(a_2 outer) {
        this.a = outer;
    }

    @Override
    public final void onUpdate(List<Beacon.Config> list) {
        a_2.setConfigs(this.a, list);
    }
}
