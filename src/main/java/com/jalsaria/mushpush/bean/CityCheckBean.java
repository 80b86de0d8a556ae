/*
 * Pairs a city name with a boolean checked flag, which stays false until setCheck is called. Both
 * values survive Java serialization.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class CityCheckBean implements Serializable {

    private String citysName;
    private boolean isCheck;

    public String getCitysName() {
        return citysName;
    }

    public void setCitysName(String citysName) {
        this.citysName = citysName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
