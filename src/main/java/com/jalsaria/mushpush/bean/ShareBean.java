/*
 * Bundles three independent strings, app, opus and user, with plain accessors and no checks, so
 * each stays null until its setter runs.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class ShareBean  implements Serializable {
    private  String app;
    private  String opus;
    private  String user;

    public  String getApp() {
        return app;
    }

    public  void setApp(String app) {
        this.app = app;
    }

    public String getOpus() {
        return opus;
    }

    public void setOpus(String opus) {
        this.opus = opus;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
