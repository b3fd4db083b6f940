package com.fenlafen.locate.bean;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * 聊天消息的发送者
 */
public class MessageUser implements IUser {

    private String id;
    private String name;
    private String avatar;

    public MessageUser(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
