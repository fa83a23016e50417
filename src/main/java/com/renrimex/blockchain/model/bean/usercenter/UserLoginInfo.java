package com.renrimex.blockchain.model.bean.usercenter;

/**
 * The signed-in user: guid and token go with every request; adminLabelId is the topic the user manages.
 */
public class UserLoginInfo {
    private String guid;
    private String token;
    private String adminLabelId;

    public UserLoginInfo(String guid, String token, String adminLabelId) {
        this.guid = guid;
        this.token = token;
        this.adminLabelId = adminLabelId;
    }

    public String getGuid() {
        return guid;
    }

    public String getToken() {
        return token;
    }

    public String getAdminLabelId() {
        return adminLabelId;
    }
}
