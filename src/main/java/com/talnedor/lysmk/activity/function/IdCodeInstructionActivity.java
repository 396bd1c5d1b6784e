/*
 * Static instruction screen. onCreate sets a fixed layout through setContentLayout and passes
 * itself as the title-bar initializer, and initTitleBar puts the id_code string into the title
 * bar's right text view.
 */
package com.talnedor.lysmk.activity.function;

import android.os.Bundle;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;

public class IdCodeInstructionActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_id_code_instruction, this);
    }

    @Override
    public void initTitleBar(TitleBarViews vs) {
        vs.getRightText().setText(R.string.id_code);
    }
}
