/*
 * Holds the current game role, product and user info objects in one lazily created shared
 * instance. Each field stays null until its setter runs, and each setter replaces the previous
 * object.
 */
package com.tornemex.usrcck.model;

public class UserInfoCenter {

    private static UserInfoCenter instance = null;

    private GameRoleData gameRoleData;
    private SdkProductInfo sdkProductInfo;
    private SdkUserInfo sdkUserInfo;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static UserInfoCenter getInstance() {
        if (null == instance) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    public GameRoleData getGameRoleData() {
        return gameRoleData;
    }

    public void setGameRoleData(GameRoleData gameRoleData) {
        this.gameRoleData = gameRoleData;
    }

    public SdkProductInfo getSdkProductInfo() {
        return sdkProductInfo;
    }

    public void setSdkProductInfo(SdkProductInfo sdkProductInfo) {
        this.sdkProductInfo = sdkProductInfo;
    }

    public SdkUserInfo getSdkUserInfo() {
        return sdkUserInfo;
    }

    public void setSdkUserInfo(SdkUserInfo sdkUserInfo) {
        this.sdkUserInfo = sdkUserInfo;
    }
}
