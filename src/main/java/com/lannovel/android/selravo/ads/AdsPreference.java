/*
 * Supplies the ads layer, through AdsContext, with three fixed ad unit id paths from one lazily
 * created instance.
 */
package com.lannovel.android.selravo.ads;

import com.lannovel.android.selravo.base.manager.AdsContext;

import java.util.ArrayList;
import java.util.List;

public class AdsPreference implements AdsContext {
    private static AdsPreference instance;

    public static AdsPreference getInstance() {
        if (instance == null) {
            instance = new AdsPreference();
        }
        return instance;
    }

    @Override
    public final List<String> getAdIds() {
        List<String> adUnitIds = new ArrayList<>();
        adUnitIds.add("/YOUR_NETWORK_CODE/Android_Services_SnB_1");
        adUnitIds.add("/YOUR_NETWORK_CODE/Android_Services_SnB_2");
        adUnitIds.add("/YOUR_NETWORK_CODE/Android_Services_SnB_3");
        return adUnitIds;
    }
}
