/*
 * A stored user event. The annotated fields are the columns EventDB reads and writes, and content
 * keeps the event's payload as a JSON string whose class is chosen by type.
 */
package com.elrevan.userbehaviourcollector;

import java.text.SimpleDateFormat;

import net.jalvaria.dbhelper.DBColumn;
import net.jalvaria.dbhelper.types.DBHDefaultObject;

public class Event extends DBHDefaultObject {

    /**
     * Written as the first field of each uploaded event line.
     */
    @DBColumn
    private String version = "1";
    @DBColumn
    private String userID;
    @DBColumn
    private String time;
    @DBColumn
    private String content;
    @DBColumn
    private EventType type;
    @DBColumn
    private String app_version;
    @DBColumn
    private EventStatus status;

    public Event() {
    }

    /**
     * New events start as NotUpdated so the next commit picks them up. The time is stamped now as
     * a 17-digit yyyyMMddHHmmssSSS string that EventDB compares against its cutoff.
     */
    public Event(String userID, EventType type, String appVersion, String content) {
        this.userID = userID;
        this.content = content;
        this.type = type;
        this.app_version = appVersion;
        this.status = EventStatus.NotUpdated;
        this.time = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(System.currentTimeMillis());
    }

    public String getVersion() {
        return version;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Parses the stored JSON into the class that the event type maps to; the caller's T must be
     * that class, and null content gives null.
     */
    public <T extends EventContent> T getContent() {
        return content == null ? null : (T) EventContent.fromJsonString(content, type.getContentClass());
    }

    /**
     * Stores the object's JSON, or null for a null object.
     */
    public void setContent(EventContent object) {
        this.content = object == null ? null : object.toJsonString();
    }

    public String getContentText() {
        return content;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String version){
        this.app_version = version;
    }

    public EventType getType() {
        return type;
    }

    public void setType(EventType type){
        this.type = type;
    }
}
