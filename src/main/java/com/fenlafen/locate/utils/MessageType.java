package com.fenlafen.locate.utils;

/**
 * EventBus message kinds, carried by MessageEvent.
 */
public enum MessageType {
    PERMISSION_READ_CONTACT,
    PERMISSION_READ_LOCATE,
    LOCATE_PAGE,
    PAY_PAGE_RESULT,
    DATA_UPDATE,
    OPEN_LOCATE_SERVICE,
    CLOSE_LOCATE_SERVICE,
    MAP_LOCATE_COLLECT_TIME,
    LOCAL_ON,
    LOCAL_OFF,
    COLLECTION_ON,
    COLLECTION_OFF,
    MAIN_POP,
    FIRST_GET_LOCATE_INFO
}
