package com.jalsaria.mushpush.bean;

/**
 * A picture of the server's picture library: the same picture object as an uploaded one.
 */
public class OpusPictureBean extends PicTaskBean {
}
