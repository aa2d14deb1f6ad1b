/*
 * Immutable event holding a name, a type, an optional argument object and optional JSON text;
 * DataProc has a subscriber method that receives it.
 */
package com.meldenor.iptv.event;

public class EventArgs {

    /**
     * With no argument object, isExistsArgs is false and json stays null.
     */
    public EventArgs(String eventName, String eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.isExistsArgs = false;
    }

    /**
     * isExistsArgs mirrors whether the argument is non-null, so passing null gives false.
     */
    public EventArgs(String eventName, String eventType, Object eventArgs) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventArgs = eventArgs;
        this.isExistsArgs = this.eventArgs != null;
    }

    public EventArgs(String eventName, String eventType, Object eventArgs, String json) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventArgs = eventArgs;
        this.isExistsArgs = this.eventArgs != null;
        this.json = json;
    }

    private String eventName;
    private String eventType;
    private Object eventArgs = null;
    private boolean isExistsArgs;
    private String json;

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getEventArgs() {
        return this.eventArgs;
    }

    public boolean getIsExistsArgs() {
        return this.isExistsArgs;
    }

    public String getJson() {
        return json;
    }

}
