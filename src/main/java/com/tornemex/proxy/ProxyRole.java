/*
 * Role snapshot the game reports, with every field held as a string. ProxyHttpHelp copies sixteen
 * fields into a gamerole object for both role upload and order creation; eventname is left out
 * there and appears only in toString. Four getters substitute defaults for empty values: balance,
 * vip level and power become "0", and level becomes "1". Both JSON outputs therefore always carry
 * those four keys, even when the game set nothing.
 */
package com.tornemex.proxy;

import android.text.TextUtils;

import org.json.JSONObject;

public class ProxyRole {


    /**
     * 角色数据上报类型
     */
    private String eventname;

    /**
     * 服务器id
     */
    private String serverid;

    /**
     * 服务器名称
     */
    private String servername;

    /**
     * 角色id
     */
    private String roleid;

    /**
     * 角色名称
     */
    private String rolename;

    /**
     * 点券
     */
    private String rolebalance;

    /**
     * vip
     */
    private String viplevel;

    /**
     * 等级
     */
    private String rolelevel;

    /**
     * 公会id
     */
    private String partyid;

    /**
     * 公会名称
     */
    private String partyname;

    /**
     * 角色性别
     */
    private String rolegender;

    /**
     * 战力
     */
    private String rolepower;

    /**
     * 角色在公会的角色 id
     */
    private String partyroleid;

    /**
     * 角色在公会的角色名称
     */
    private String partyrolename;

    /**
     * 职业ID
     */
    private String professionid;

    /**
     * 职业名称
     */
    private String profession;

    /**
     * 好友列表
     */
    private String friendlist;

    /**
     * Read only by toString; the HTTP builders never send it.
     */
    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    /**
     * A null or empty balance is reported as "0", so a role set with "" is sent as "0" rather than
     * omitted.
     */
    public String getRolebalance() {
        return fmtNull(rolebalance, "0");
    }

    public void setRolebalance(String rolebalance) {
        this.rolebalance = rolebalance;
    }

    /**
     * Vip level defaults to "0" on null or empty input.
     */
    public String getViplevel() {
        return fmtNull(viplevel, "0");
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    /**
     * Level defaults to "1", not "0". For example, an unset level produces "rolelevel":"1" in the
     * uploaded gamerole.
     */
    public String getRolelevel() {
        return fmtNull(rolelevel, "1");
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    /**
     * No default applies here: a null party id makes JSONObject.put drop the key, so unset party
     * fields are absent from the request rather than sent as empty.
     */
    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getRolegender() {
        return rolegender;
    }

    public void setRolegender(String rolegender) {
        this.rolegender = rolegender;
    }

    /**
     * Power defaults to "0", like balance.
     */
    public String getRolepower() {
        return fmtNull(rolepower,"0");
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    public String getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(String partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * Passed through as the raw string the game supplied; no list parsing happens here.
     */
    public String getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }


    /**
     * Same rule as in ProxyPay: null or "" yields the default, and anything else, whitespace
     * included, is returned unchanged.
     */
    private String fmtNull(String src, String newStr) {
        if (TextUtils.isEmpty(src)) {
            return newStr;
        }
        return src;
    }

    /**
     * Writes all seventeen fields, eventname included, with the same defaults applied. On any put
     * failure it prints the exception and falls back to Object's default text.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("serverid", getServerid());
            json.put("servername", getServername());
            json.put("roleid", getRoleid());
            json.put("rolename", getRolename());
            json.put("rolebalance", getRolebalance());
            json.put("viplevel", getViplevel());
            json.put("rolelevel", getRolelevel());
            json.put("partyid", getPartyid());
            json.put("partyname", getPartyname());
            json.put("rolegender", getRolegender());
            json.put("rolepower", getRolepower());
            json.put("partyroleid", getPartyroleid());
            json.put("partyrolename", getPartyrolename());
            json.put("professionid", getProfessionid());
            json.put("profession", getProfession());
            json.put("friendlist", getFriendlist());
            json.put("eventname", getEventname());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toString();
    }

}
