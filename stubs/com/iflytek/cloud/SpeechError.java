/*
 * Stand-in for iFlytek MSC's SpeechError, written for this project from its callers: an
 * exception whose message describes what failed, with its error code.
 */
package com.iflytek.cloud;

/**
 * Unlike MSC's SpeechError, there is no getErrorCode(); the code survives only inside the message.
 */
public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
