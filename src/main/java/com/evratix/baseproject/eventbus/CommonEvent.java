/*
 * Mutable holder passed over the event bus: the sender sets its fields and receivers read them.
 * Fields start as 0, false and null, and the meaning of each eventType number is up to the code
 * that posts and handles it.
 */
package com.evratix.baseproject.eventbus;

/** An event on the bus: its type, whether what it reports succeeded, and any data it carries. */
public class CommonEvent<T> {

    private int eventType;
    private boolean successful;
    private T data;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
