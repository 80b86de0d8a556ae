/*
 * Replacement for OkGo 3's Progress, written for this project from its callers: the byte counts
 * of a download; totalSize is -1 while the length is unknown.
 */
package com.lzy.okgo.model;

public class Progress {
    public long totalSize = -1;
    public long currentSize;
}
