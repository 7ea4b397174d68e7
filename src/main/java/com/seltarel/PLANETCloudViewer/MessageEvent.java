package com.seltarel.PLANETCloudViewer;

/**
 * One event read from the event stream: its name ("message" when the stream gave none), its last
 * event id (may be null) and its data text.
 */
public class MessageEvent {

    private final String event;
    private final String id;
    private final String data;

    /**
     * Values are kept as given. The id is null until the stream has sent an id field.
     */
    public MessageEvent(String event, String id, String data) {
        this.event = event;
        this.id = id;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }
}
