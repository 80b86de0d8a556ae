/*
 * Profile of one user, nested in FriendsBean, OpusVoicedBean and TopCommentBean; avatar and
 * wallpaper are PicTaskBeans, each with a key and a URL, and either may be null when the JSON
 * omits it.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * Numeric ids read as 0 when the JSON omits them, so 0 cannot be told apart from a missing id.
     */
    private long id;
    private String name;
    private PicTaskBean avatar;
    private PicTaskBean wallpaper;
    private String introduce;
    private String city;
    private String school;
    /**
     * birthday is text and age a separate int; this class does not derive one from the other, so
     * each must be set on its own.
     */
    private String birthday;
    /**
     * Text as the server sends it; no fixed set of values is checked here.
     */
    private String sex;
    private long yuNumber;
    private int age;
    /**
     * Plain text; nothing here checks its format.
     */
    private String phoneNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PicTaskBean getAvatar() {
        return avatar;
    }

    public void setAvatar(PicTaskBean avatar) {
        this.avatar = avatar;
    }

    public PicTaskBean getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(PicTaskBean wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getYuNumber() {
        return yuNumber;
    }

    public void setYuNumber(long yuNumber) {
        this.yuNumber = yuNumber;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
