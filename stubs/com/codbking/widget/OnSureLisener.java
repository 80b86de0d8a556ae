/*
 * Replacement for PickTime's OnSureLisener (spelling as in the library), written for this project
 * from its callers: the date the user confirmed.
 */
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
