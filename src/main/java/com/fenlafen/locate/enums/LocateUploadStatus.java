/*
 * Outcome of a location upload, keyed by code 0–2: no change, update of an existing record, or
 * insert of a new one.
 */
package com.fenlafen.locate.enums;

public enum LocateUploadStatus {

    NO_USE(0, "无更新操作"),
    UPDATE(1, "更新定位记录"),
    INSERT(2, "插入定位信息"),
    ;

    LocateUploadStatus(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int code;
    public String desc;

    public static LocateUploadStatus loadByCode(int code) {
        for (LocateUploadStatus item : LocateUploadStatus.values()) {
            if (item.code == code) {
                return item;
            }
        }
        // Unrecognised codes map to NO_USE, never null.
        return NO_USE;
    }
}
