/*
 * Entry screen for liveness detection. A single onClick serves both the toolbar back area and the
 * start button, telling them apart by view id. Back finishes the screen with a closing animation.
 * Any other clicked view opens SampleLivenessActivity when isLivenessReady allows it, which, as
 * written, it always does.
 */
package com.dorsaza.openaccount.liveness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorsaza.openaccount.Base.BaseAppCompatActivity;
import com.dorsaza.openaccount.R;

public class SampleStartActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * This StartClickListener has an empty onClick; onCreate registers the activity itself on both
     * clickable views instead.
     */
    private View.OnClickListener backClickListener = new StartClickListener(this);

    private Button startButton;

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iou_common_toolbar_ly_left){
            //返回键
            finish();
            overridePendingTransition(R.anim.activity_finish_enter,R.anim.activity_finish_fadeout);
        }else{
            // isLivenessReady returns true, so every click other than back launches detection.
            if (isLivenessReady()) {
                // 打开活体检测页面
                Intent intent = new Intent(SampleStartActivity.this, SampleLivenessActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_start_enter,R.anim.activity_start_fadeout);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and button are found by name at runtime. The layout must hold a view named
        // "cytalinStartLivenessButton", or setOnClickListener fails on null.
        setContentView(getResources().getIdentifier("osign_activity_sample_start", "layout", getPackageName()));
        startButton = (Button) findViewById(getResources().getIdentifier("cytalinStartLivenessButton", "id",
                getPackageName()));
        startButton.setOnClickListener(this);
        initToolbar(getString(R.string.activity_sampleStart), 0, -1, true, false);
        View leftLayout = findViewById(R.id.iou_common_toolbar_ly_left);
        leftLayout.setOnClickListener(this);
    }

    private boolean isLivenessReady() {
        return true;
    }

}
