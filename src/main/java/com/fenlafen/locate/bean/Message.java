package com.fenlafen.locate.bean;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;

/**
 * 客服聊天消息
 */
public class Message implements IMessage {

    private String id;
    private String text;
    private Date createdAt;
    private MessageUser user;

    public Message(String id, MessageUser user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public MessageUser getUser() {
        return user;
    }
}
