/*
 * Declares one lookup that returns the host's list of ad ids.
 */
package com.lannovel.android.selravo.base.manager;

import java.util.List;

public interface AdsContext {
    List<String> getAdIds();
}
