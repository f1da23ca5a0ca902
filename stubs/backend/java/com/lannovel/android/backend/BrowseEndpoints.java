/* Stand-in server endpoints (see Backend) for the screens the home page opens: suggestions, categories, subcategories, attributes. */
package com.lannovel.android.backend;

public final class BrowseEndpoints {
    BrowseEndpoints(Backend backend) {
    }
}
