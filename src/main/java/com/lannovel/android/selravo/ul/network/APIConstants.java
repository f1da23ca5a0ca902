/*
 * Groups the query parameter names and the content type used by the request builders. They sit in
 * nested interfaces, whose fields are implicitly public static final.
 */
package com.lannovel.android.selravo.ul.network;

public class APIConstants {
    public interface TSP_FORM {
        String FORM_ID = "formId";
    }

    public interface ContentType {
        String JSON = "application/json";
    }

    public interface ATTRIBUTES {
    }

    public interface CATEGORIES {
        String PARENT_ID = "parentId";
        String CHILD_CATEGORIES = "childCategories";
    }

    public interface CATEGORY {
    }

    public interface LISTING_RESULTS {
    }
}
