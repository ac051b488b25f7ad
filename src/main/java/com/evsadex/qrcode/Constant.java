/*
 * Shared request codes for the scan screen, camera and album-reading requests, and the intent
 * extra key for scan results.
 */
package com.evsadex.qrcode;

public class Constant {
    public static final int REQ_QR_CODE = 11002; // 打开扫描界面请求码
    public static final int REQ_PERM_CAMERA = 11003; // 调用照相机请求码
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004; // 读取相册请求码

    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
}
