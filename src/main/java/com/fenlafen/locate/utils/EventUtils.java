/*
 * Two event-reporting entry points that accept a context, an event type and optional content, but
 * whose bodies are empty.
 */
package com.fenlafen.locate.utils;

import android.content.Context;

import com.fenlafen.locate.enums.EventType;

public class EventUtils {

    public static void event(Context context, EventType eventType) {
    }

    public static void event(Context context, EventType eventType, String eventContent) {
    }
}
