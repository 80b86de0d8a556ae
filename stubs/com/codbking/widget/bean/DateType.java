/*
 * Replacement for PickTime's DateType (com.codbking.widget.bean), written for this project from
 * its callers: the one picker type they use, year-month-day.
 */
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
