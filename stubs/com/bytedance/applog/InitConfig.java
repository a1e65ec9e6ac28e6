/*
 * Stand-in for the ad-attribution SDK that the SDK reports to, which no registry here serves.
 * Each call is only logged with android.util.Log (tag "Attribution") so a run can see it.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }

    ILogger getLogger() {
        return logger;
    }

    /**
     * These settings are dropped here, while the library's InitConfig keeps them.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
