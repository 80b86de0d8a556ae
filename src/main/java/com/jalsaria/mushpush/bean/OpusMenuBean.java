/*
 * One genre of the picture menu, which DataConfig keeps as a JSON array and returns as a fresh
 * list, empty when nothing or bad JSON is saved.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class OpusMenuBean implements Serializable {

    private long id;
    private String genreName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }
}
