/*
 * One category of the reading menu, which DataConfig keeps as a JSON array and returns as a list;
 * Gson fills id and classificationName by these names.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class ReadMenuType implements Serializable {

    private long id;
    private String classificationName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }
}
