/*
 * Replacement for PictureSelector 2.x (com.wildma.pictureselector), written for this project from
 * its callers: starts PictureSelectActivity for a result; the chosen picture comes back to the
 * caller's onActivityResult as a PictureBean under PICTURE_RESULT.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

    public static final String PICTURE_RESULT = "picture_result";
    static final String ENABLE_CROP = "enable_crop";
    static final String CROP_WIDTH = "crop_width";
    static final String CROP_HEIGHT = "crop_height";
    static final String RATIO_WIDTH = "ratio_width";
    static final String RATIO_HEIGHT = "ratio_height";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * Lets the user pick an image; with cut, it is cropped to ratioWidth:ratioHeight around its
     * centre and scaled to cropWidth x cropHeight.
     */
    public void selectPicture(boolean cut, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        intent.putExtra(ENABLE_CROP, cut);
        intent.putExtra(CROP_WIDTH, cropWidth);
        intent.putExtra(CROP_HEIGHT, cropHeight);
        intent.putExtra(RATIO_WIDTH, ratioWidth);
        intent.putExtra(RATIO_HEIGHT, ratioHeight);
        activity.startActivityForResult(intent, requestCode);
    }
}
