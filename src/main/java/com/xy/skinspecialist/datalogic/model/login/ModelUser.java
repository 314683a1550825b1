/*
 * Plain holder for one stored user, with a getter and setter for every field; unlike the network
 * models it does not extend BaseModel, so it carries no reply status.
 */
package com.xy.skinspecialist.datalogic.model.login;

/**
 * 本地用户表(UserTable)的一行
 */
public class ModelUser {

    /**
     * cash and gold are Strings, not numbers, so any arithmetic must parse them first and handle
     * null or non-numeric text.
     */
    private String cash;
    private String gold;
    private String name;
    private String phone;
    /**
     * Also a String; its format is whatever the writer stores, and nothing here checks it.
     */
    private String signTime;
    private String imageUrl;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
