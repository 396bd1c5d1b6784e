package com.dorsaza.openaccount.liveness;

import com.dorsaza.openaccount.Base.BaseAppCompatActivity;

/**
 * 拍照结果页（CaptureModeClickListener、CloseClickListener 所属的页面）。
 */
public class SampleCameraResultActivity extends BaseAppCompatActivity {
}
