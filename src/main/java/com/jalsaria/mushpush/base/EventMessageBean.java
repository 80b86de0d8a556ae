package com.jalsaria.mushpush.base;

import java.io.Serializable;
import java.util.Map;

/**
 * Event posted on EventBus between screens: a key naming the event, a value, a map of extra
 * strings and an object.
 */
public class EventMessageBean implements Serializable {
    /**
     * The key tells receivers which event this is. The other fields are filled only as that event
     * needs and are otherwise null.
     */
    private String key;
    private String value;
    private Map<String, String> map;
    private Object object;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
