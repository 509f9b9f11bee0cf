package com.mivibex.common;

/**
 * Message posted on the EventBus. Type 1 carries the auth result: [0] the response (may be null),
 * [1] the return code.
 */
public class EventBusMessage {
    private int messageType;
    private Object[] objectArray;

    public EventBusMessage(int messageType, Object... objectArray) {
        this.messageType = messageType;
        this.objectArray = objectArray;
    }

    public int getMessageType() {
        return messageType;
    }

    public Object[] getObjectArray() {
        return objectArray;
    }
}
