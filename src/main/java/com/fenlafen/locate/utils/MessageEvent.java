package com.fenlafen.locate.utils;

/**
 * EventBus payload.
 */
public class MessageEvent {

    private final MessageType type;

    private MessageEvent(MessageType type) {
        this.type = type;
    }

    public static MessageEvent newInstance(MessageType type) {
        return new MessageEvent(type);
    }

    public MessageType getType() {
        return type;
    }
}
