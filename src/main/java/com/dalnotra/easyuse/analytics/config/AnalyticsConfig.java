/*
 * Read-only holder of the channel, extra info and app key given to analytics providers at init;
 * its values are set only through Builder.build.
 */
package com.dalnotra.easyuse.analytics.config;

public class AnalyticsConfig {
    private String channel = null;
    private String extraInfo = null;
    private String appKey = null;

    public String getChannel() {
        return channel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Defaults apply to any field left unset: channel "no-channel", extra info empty, app key
     * null.
     */
    public static class Builder {
        private String channel = "no-channel";
        private String extraInfo = "";
        private String appKey = null;

        public Builder(){
        }

        public Builder setChannel(String channel){
            this.channel = channel;
            return this;
        }

        public Builder setExtraInfo(String extraInfo){
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setAppKey(String appKey){
            this.appKey = appKey;
            return this;
        }

        /**
         * Each build copies the builder's current values into a new config, so later setter calls
         * don't change configs already built.
         */
        public AnalyticsConfig build(){
            AnalyticsConfig config = new AnalyticsConfig();
            config.channel = this.channel;
            config.extraInfo = this.extraInfo;
            config.appKey = this.appKey;
            return config;
        }
    }
}
