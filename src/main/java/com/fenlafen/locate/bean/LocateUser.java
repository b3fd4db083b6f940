/*
 * Holds one user record as a plain mutable bean: every field is private and reached through a
 * getter and setter pair, with no other logic. Each String setter strips leading and trailing
 * whitespace before storing and keeps null as null. The numeric, Byte and Date setters store the
 * value they receive unchanged. Nothing is validated, so callers decide which fields must be set
 * and what values they may take.
 */
package com.fenlafen.locate.bean;

import java.util.Date;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * and is filled in through the setters.
 */
public class LocateUser {
    /**
     * Every numeric field uses a boxed wrapper type, so an unset field reads as null. Unboxing a
     * getter result into a primitive, for example assigning getId to a long, throws
     * NullPointerException when the field was never set.
     */
    private Long id;

    private String email;

    private String password;

    private Byte vip;

    /**
     * The Date fields keep the reference passed to the setter and return that same object from the
     * getter, so a caller that later mutates the Date also changes this record.
     */
    private Date vipTime;

    private Byte deleted;

    private String ext;

    private Byte regType;

    private String tel;

    private String portrait;

    private String imId;

    private String loginName;

    private String nike;

    private String passwordIm;

    private Byte gender;

    private Byte status;

    private String city;

    private Integer age;

    private Byte auth;

    private String gradute;

    private Integer matchCount;

    private Integer matchsuccessCount;

    private Integer goodCount;

    private Integer badCount;

    private String descrisption;

    private String profession;

    private String wechat;

    private String qq;

    private String constellation;

    private String height;

    private String weight;

    private Date createdTime;

    private Date modifyTime;

    private String exinfo;

    private String wxOpenUnionId;

    private Long locateCode;

    private Integer locateStatus;

    private String oaid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? null : email.trim();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Trimming applies here as well, so two inputs that differ only by surrounding whitespace
        // end up stored as the same value.
        this.password = password == null ? null : password.trim();
    }

    public Byte getVip() {
        return vip;
    }

    public void setVip(Byte vip) {
        this.vip = vip;
    }

    public Date getVipTime() {
        return vipTime;
    }

    public void setVipTime(Date vipTime) {
        this.vipTime = vipTime;
    }

    public Byte getDeleted() {
        return deleted;
    }

    public void setDeleted(Byte deleted) {
        // Byte setters store the boxed value as given, with no range check beyond the type's own
        // -128 to 127.
        this.deleted = deleted;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext == null ? null : ext.trim();
    }

    public Byte getRegType() {
        return regType;
    }

    public void setRegType(Byte regType) {
        this.regType = regType;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel == null ? null : tel.trim();
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait == null ? null : portrait.trim();
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId == null ? null : imId.trim();
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName == null ? null : loginName.trim();
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike == null ? null : nike.trim();
    }

    public String getPasswordIm() {
        return passwordIm;
    }

    public void setPasswordIm(String passwordIm) {
        this.passwordIm = passwordIm == null ? null : passwordIm.trim();
    }

    public Byte getGender() {
        return gender;
    }

    public void setGender(Byte gender) {
        this.gender = gender;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? null : city.trim();
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        // Integer setters such as this one accept any value, including negatives and null; no
        // bounds are enforced here.
        this.age = age;
    }

    public Byte getAuth() {
        return auth;
    }

    public void setAuth(Byte auth) {
        this.auth = auth;
    }

    public String getGradute() {
        return gradute;
    }

    public void setGradute(String gradute) {
        this.gradute = gradute == null ? null : gradute.trim();
    }

    public Integer getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(Integer matchCount) {
        this.matchCount = matchCount;
    }

    public Integer getMatchsuccessCount() {
        return matchsuccessCount;
    }

    public void setMatchsuccessCount(Integer matchsuccessCount) {
        this.matchsuccessCount = matchsuccessCount;
    }

    public Integer getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(Integer goodCount) {
        this.goodCount = goodCount;
    }

    public Integer getBadCount() {
        return badCount;
    }

    public void setBadCount(Integer badCount) {
        this.badCount = badCount;
    }

    public String getDescrisption() {
        return descrisption;
    }

    public void setDescrisption(String descrisption) {
        this.descrisption = descrisption == null ? null : descrisption.trim();
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession == null ? null : profession.trim();
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat == null ? null : wechat.trim();
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq == null ? null : qq.trim();
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation == null ? null : constellation.trim();
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        // Height and weight are Strings, so they are trimmed but never parsed: " 170 " is stored
        // as "170", and non-numeric text is kept as it is.
        this.height = height == null ? null : height.trim();
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight == null ? null : weight.trim();
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getExinfo() {
        return exinfo;
    }

    public void setExinfo(String exinfo) {
        this.exinfo = exinfo == null ? null : exinfo.trim();
    }

    public String getWxOpenUnionId() {
        return wxOpenUnionId;
    }

    public void setWxOpenUnionId(String wxOpenUnionId) {
        this.wxOpenUnionId = wxOpenUnionId == null ? null : wxOpenUnionId.trim();
    }

    public Long getLocateCode() {
        return locateCode;
    }

    public void setLocateCode(Long locateCode) {
        this.locateCode = locateCode;
    }

    public Integer getLocateStatus() {
        return locateStatus;
    }

    public void setLocateStatus(Integer locateStatus) {
        this.locateStatus = locateStatus;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? null : oaid.trim();
    }
}
