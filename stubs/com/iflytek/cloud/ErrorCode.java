/*
 * Stand-in for iFlytek MSC's ErrorCode (com.iflytek.cloud), written for this project from its
 * callers.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
