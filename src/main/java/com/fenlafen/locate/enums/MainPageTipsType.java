/*
 * Main-page tip variants, each with a numeric message id, a string code and a description, where
 * lookup goes by the numeric id.
 */
package com.fenlafen.locate.enums;

public enum MainPageTipsType {

    INIT(9901, "init", "app刚初始化"),
    DANGEROUS_AND_VIP(9902, "dangerousAndVip", "被定位为危险城市（地址）或者vip用户"),
    NORMAL(9903, "normal", "正常-未被命中时的展示"),
    ;

    MainPageTipsType(int msgId, String code, String desc) {
        this.msgId = msgId;
        this.code = code;
        this.desc = desc;
    }

    public int msgId;
    public String code;
    public String desc;

    public static MainPageTipsType getByMsgId(int msgId) {
        for (MainPageTipsType item : MainPageTipsType.values()) {
            if (item.msgId == msgId) {
                return item;
            }
        }
        // Ids other than 9901–9903 return INIT, and the string code field is not used for lookup
        // here.
        return INIT;
    }
}
