/*
 * Collects the fields of a request and, through buildParams, copies each one into a
 * caller-supplied xUtils RequestParams as a body parameter named after the field. Unlike
 * LocateUser, the setters store values exactly as given, with no trimming. Two fields have
 * defaults that are sent when their setter is never called.
 */
package com.fenlafen.locate.bean;

import org.xutils.http.RequestParams;

public class LoginUserInfoV4 {
    private String telToken;
    /**
     * Defaults to 0, so buildParams sends 0 under "regLoginType" unless setRegLoginType is called
     * first.
     */
    private byte regLoginType=0;
    private String telStr;
    private String wxInfo;  //微信信息
    private String tel;
    private String ext;
    private Long appIdVersion;
    private String oaid;
    private String msgCode;
    private String msgId;
    /**
     * Defaults to 1 and is sent as 1 unless setChannel changes it.
     */
    private int channel=1;

    public byte getRegLoginType() {
        return regLoginType;
    }

    public void setRegLoginType(byte regLoginType) {
        this.regLoginType = regLoginType;
    }

    public String getTelToken() {
        return telToken;
    }

    public void setTelToken(String telToken) {
        this.telToken = telToken;
    }

    public String getTelStr() {
        return telStr;
    }

    public void setTelStr(String telStr) {
        this.telStr = telStr;
    }

    public String getWxInfo() {
        return wxInfo;
    }

    public void setWxInfo(String wxInfo) {
        this.wxInfo = wxInfo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Long getAppIdVersion() {
        return appIdVersion;
    }

    public void setAppIdVersion(Long appIdVersion) {
        this.appIdVersion = appIdVersion;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Adds all eleven fields in a fixed order and returns the same params object, so the call can
     * be chained. String and Long fields that were never set are passed as null. The byte and int
     * values are handed to addBodyParameter as objects, leaving their conversion to RequestParams.
     * A null params argument throws NullPointerException on the first call.
     */
    public RequestParams buildParams(RequestParams params){
        params.addBodyParameter("telToken",telToken);
        params.addBodyParameter("regLoginType",regLoginType);
        params.addBodyParameter("telStr",telStr);
        params.addBodyParameter("wxInfo",wxInfo);
        params.addBodyParameter("tel",tel);
        params.addBodyParameter("ext",ext);
        params.addBodyParameter("appIdVersion",appIdVersion);
        params.addBodyParameter("oaid",oaid);
        params.addBodyParameter("msgCode",msgCode);
        params.addBodyParameter("msgId",msgId);
        params.addBodyParameter("channel",channel);
        return params;
    }
}
