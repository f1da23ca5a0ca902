/*
 * Supplies a fixed title and URL through the WidgetItem getters; both fields are set where they
 * are declared and are never reassigned here.
 */
package com.lannovel.android.selravo.component.contract;

public class TestModel implements WidgetItem {
    private String title = "200+ Services";
    private String url = "http://cdn.example/images/services/v1.1/2016.1/booknow/android_app/booknow-new/driver.png";

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
