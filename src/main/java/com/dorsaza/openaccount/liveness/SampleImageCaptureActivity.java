package com.dorsaza.openaccount.liveness;

import com.dorsaza.openaccount.Base.BaseAppCompatActivity;

/**
 * 拍照页（按 capture_mode 重新拍摄时打开）。
 */
public class SampleImageCaptureActivity extends BaseAppCompatActivity {
}
