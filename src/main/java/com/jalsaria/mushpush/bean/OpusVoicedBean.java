/*
 * Server record of an audio item tied to a work: its own id, the work as both opusId and an
 * optional full OpusBean, the user who made it, where the audio is and how long it runs, and its
 * like state and count.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class OpusVoicedBean implements Serializable {

    private long id;
    private long opusId;
    /**
     * Filled only when the JSON nests the whole work; otherwise null while opusId may still hold
     * the id.
     */
    private OpusBean opus;
    private UserInfoBean user;
    private String audioUrl;
    private long duration;
    /**
     * A string, not a boolean, so its values are whatever the server sends and null when absent.
     */
    private String liked;
    private long likeCount;
    private int serialNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public OpusBean getOpus() {
        return opus;
    }

    public void setOpus(OpusBean opus) {
        this.opus = opus;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }
}
