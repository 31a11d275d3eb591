package com.branevel.scan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫一扫页面
 */
public class CustomScanActivity extends CaptureActivity {
}
