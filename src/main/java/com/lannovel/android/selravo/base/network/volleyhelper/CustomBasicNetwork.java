/*
 * Subclass of Volley's BasicNetwork that adds no behaviour; requests run over whichever HttpStack
 * the constructor receives.
 */
package com.lannovel.android.selravo.base.network.volleyhelper;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * The app's Volley network: Volley's BasicNetwork over the given stack.
 */
public class CustomBasicNetwork extends BasicNetwork {

    public CustomBasicNetwork(HttpStack httpStack) {
        super(httpStack);
    }
}
