/*
 * Kinds of event; each names the EventContent subclass that Event.getContent uses to parse the
 * stored JSON.
 */
package com.elrevan.userbehaviourcollector;

public enum EventType {
    View(ViewContent.class),
    Crash(CrashContent.class),
    Network(NetworkContent.class),
    Warning(WarningContent.class),
    Event(EventContent.class);


    private Class<? extends EventContent> contentClass;

    EventType(Class<? extends EventContent> contentClass) {
        this.contentClass = contentClass;
    }

    public Class<? extends EventContent> getContentClass() {
        return contentClass;
    }
}
