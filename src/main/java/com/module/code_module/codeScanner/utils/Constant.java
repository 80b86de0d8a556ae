/*
 * Defines intent-extra keys and values for the code scanner: the scan type goes under "type", and
 * the scan mode goes under "ScanMode".
 */
package com.module.code_module.codeScanner.utils;

public interface Constant {

    /**
     * 扫码参数类型
     * REQUEST_SCAN_TYPE_COMMON: 普通扫码
     * REQUEST_SCAN_TYPE_REGIST: 注册扫码
     */
    String REQUEST_SCAN_TYPE = "type";
    int REQUEST_SCAN_TYPE_COMMON = 0;
    int REQUEST_SCAN_TYPE_REGIST = 1;

    /**
     * 扫码模式: 条形码或者二维码模式
     */
    String REQUEST_SCAN_MODE = "ScanMode";
    int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    /**
     * The modes are bit flags: barcode is 0x100, QR is 0x200 and all is 0x300. A mode can
     * therefore be tested with a bitwise AND.
     */
    int REQUEST_SCAN_MODE_QRCODE_MODE = REQUEST_SCAN_MODE_BARCODE_MODE << 1;
    int REQUEST_SCAN_MODE_ALL_MODE = REQUEST_SCAN_MODE_BARCODE_MODE | REQUEST_SCAN_MODE_QRCODE_MODE;
}
