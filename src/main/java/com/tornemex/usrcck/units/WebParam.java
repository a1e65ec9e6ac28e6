/*
 * Carries five string settings: app id, client key, domain, agent id and promoter id.
 */
package com.tornemex.usrcck.units;

public class WebParam {
    private String app_id;
    private String client_key;
    private String domain;
    private String agent_id;
    private String promoter_id;

    /**
     * Every field starts as an empty string, so the getters return non-null values until a setter
     * or the five-argument constructor supplies null.
     */
    public WebParam() {
        this.app_id = "";
        this.client_key = "";
        this.domain = "";
        this.agent_id = "";
        this.promoter_id ="";
    }

    /**
     * Arguments are stored as given, with no check for null or empty values.
     */
    public WebParam(String app_id, String client_key, String domain, String agent_id, String promoter_id) {
        this.app_id = app_id;
        this.client_key = client_key;
        this.domain = domain;
        this.agent_id = agent_id;
        this.promoter_id = promoter_id;

    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getClient_key() {
        return client_key;
    }

    public void setClient_key(String client_key) {
        this.client_key = client_key;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getPromoter_id() {
        return promoter_id;
    }

    public void setPromoter_id(String promoter_id) {
        this.promoter_id = promoter_id;
    }

}
