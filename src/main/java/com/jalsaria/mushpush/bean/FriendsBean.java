/*
 * Holds another user's profile in friend together with a relation string and an int type; the
 * shown code gives no meaning to either value, and absent JSON members leave them null and 0.
 */
package com.jalsaria.mushpush.bean;

import java.io.Serializable;

public class FriendsBean implements Serializable {

    private UserInfoBean friend;
    private String friendRelation;
    private int friends_type;

    public UserInfoBean getFriend() {
        return friend;
    }

    public void setFriend(UserInfoBean friend) {
        this.friend = friend;
    }

    public String getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(String friendRelation) {
        this.friendRelation = friendRelation;
    }

    public int getFriends_type() {
        return friends_type;
    }

    public void setFriends_type(int friends_type) {
        this.friends_type = friends_type;
    }
}
