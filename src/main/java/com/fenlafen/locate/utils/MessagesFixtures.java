package com.fenlafen.locate.utils;

import com.fenlafen.locate.bean.Message;
import com.fenlafen.locate.bean.MessageUser;

import java.util.Date;
import java.util.UUID;

public class MessagesFixtures {

    /** A message the user sends; sender id "0" marks it as outgoing. */
    public static Message getTextMessage(String text) {
        MessageUser me = new MessageUser("0", "我", null, true);
        return new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), me, text, new Date());
    }
}
