/*
 * Stand-in for iFlytek MSC's InitListener, written for this project from its callers.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
