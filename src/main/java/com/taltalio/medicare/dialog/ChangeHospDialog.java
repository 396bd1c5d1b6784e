/*
 * Bottom-anchored wheel picker dialog: the constructor builds the layout and binds the wheel to
 * mDatas, setData refreshes it, and the submit button reports the selected index to the listener
 * before dismissing. Because initView runs inside the constructor, a position given later through
 * setPosition never reaches the wheel, which was already set to the index held at construction
 * time, 0.
 */
package com.taltalio.medicare.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taltalio.medicare.R;
import com.taltalio.medicare.weight.wheelView.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChangeHospDialog extends BaseDialog {


    /**
     * Shared list handed to the wheel in initView; setData changes it in place rather than
     * replacing it, so the wheel keeps the same reference.
     */
    ArrayList<String> mDatas = new ArrayList<>();
    private TextView mSubmit;
    private WheelView mWheel;
    OnSelectListener onSelectListener;
    int mPosition;
    public ChangeHospDialog(Context context) {
        this(context, 0);

    }

    public void initView(){
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        setContentView(R.layout.medicare_dialog_change_something);

        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Height is 70% of the screen height, e.g. a 1920 px tall display gives 1344 px.
        getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        GradientDrawable colorDrawable = new GradientDrawable();
        // Fully transparent window background, so only the layout's own drawing shows; the dim
        // below darkens what lies behind at half strength.
        colorDrawable.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(colorDrawable);

        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setDimAmount(0.5f);
        }
        mSubmit = (TextView) findViewById(R.id.btn_submit);
        mWheel = (WheelView) findViewById(R.id.change_something_wheel);
        mWheel.setData(mDatas);
        mWheel.setDefault(mPosition);
        mWheel.setCyclic(false);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSelectListener != null ){
                    // Passes the wheel's index, not its text, so callers map it back into the list
                    // they gave to setData.
                    onSelectListener.onSelece(mWheel.getSelected());
                }
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {//点击关闭按钮
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    public ChangeHospDialog setData(List<String> datas) {
        // The input is copied, so later edits to the caller's list don't reach the wheel; a null
        // argument throws from addAll after the list has already been cleared.
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        if (mWheel != null) {
            // The wheel already exists once construction finishes, so on a built dialog this
            // refresh always runs.
            mWheel.refreshData(mDatas);
        }
        return this;
    }

    public ChangeHospDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * 设置窗口宽度为屏幕宽度
     */
    public void setParams(Activity activity, int percentage) {
        // Widens the window to the pixel width of the activity's default display; the height and
        // gravity set in initView are left as they are.
        ViewGroup.LayoutParams params = getWindow().getAttributes();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        params.width = (int) (metrics.widthPixels);
    }

    public ChangeHospDialog setPosition(int position) {
        this.mPosition = position;
        return this;
    }

    public interface OnSelectListener {
        void onSelece(int pos);
    }
    public interface ProgressDialogBack {
        /**
         * dialog拦截返回监听
         */
        void onBackPressed();
    }

    /**
     * Builds the view immediately, so every setter is called on a dialog whose wheel and buttons
     * already exist.
     */
    public ChangeHospDialog(Context context, int defStyleRes){
        super(context, defStyleRes);
    initView();
    }
}
