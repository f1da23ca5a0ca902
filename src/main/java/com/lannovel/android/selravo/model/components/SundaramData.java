package com.lannovel.android.selravo.model.components;

/**
 * Data shown in Sundaram Component is encapsulated in this class.
 */
public class SundaramData {
    private Config config;
    private Content content;

    /**
     * Both getters return null when the part was never set.
     */
    public Config getConfig() {
        return config;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Component layout config
     */
    public static class Config {
        /**
         * Colours are kept as plain strings; nothing here parses or checks them.
         */
        private String btnBackgroundColor, titleTextColor;

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public String getBtnBackgroundColor() {
            return btnBackgroundColor;
        }


    }

    /**
     * The Sundaram Component content is encapsulated in this class.
     */
    public static class Content {
        /**
         * Package-private fields with no setters: this package can assign them directly, and
         * otherwise they are filled reflectively.
         */
        UrlData urlKey;
        String actionBtnText, title, imageUrl;

        public String getTitle() {
            return title;
        }

        public String getActionBtnText() {
            return actionBtnText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public UrlData getUrlKey() {
            return urlKey;
        }
    }
}
