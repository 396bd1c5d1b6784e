/*
 * Shows one page of a three-page guide and hands navigation back to the host ActivityGuide.
 * newInstance stores the page number both in a field and in the arguments bundle, and getLayoutId
 * reads it back from the bundle to pick one of three layouts. initView then wires either the start
 * button, on page 3, or the next button. Clicks go to the host activity, so the fragment must be
 * attached to an ActivityGuide.
 */
package com.talnedor.lysmk.guidance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.guide.ActivityGuide;
import com.talnedor.lysmk.function.fragment.BaseRequestFragment;

public class GuidanceFragment extends BaseRequestFragment implements View.OnClickListener {
    /**
     * Defaults to 1 and is replaced from the arguments in getLayoutId, and any value other than 2
     * or 3 falls back to layout one.
     */
    private int page = 1;
    private ImageView startButton;
    private ImageView nextButton;

    private void initButton(View rootView) {
        // The last page shows the start button instead of next
        if (3 == page) {
            startButton = (ImageView) rootView.findViewById(R.id.iv_start);
            startButton.setOnClickListener(this);
            return;
        }
        nextButton = (ImageView) rootView.findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
    }

    public static GuidanceFragment newInstance(int index) {
        GuidanceFragment fragment = new GuidanceFragment();
        // Kept in the arguments too, because Android restores a fragment's arguments when it
        // recreates the fragment, but not its plain fields.
        fragment.page = index;
        Bundle args = new Bundle();
        args.putInt("page", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        initButton(rootView);
    }

    @Override
    protected int getLayoutId() {
        // A stored "page" value wins, and the field's current value is used only when the key is
        // missing.
        if (getArguments() != null) page = getArguments().getInt("page", page);
        switch (page) {
            case 2:
                return R.layout.fragment_guidance_two;
            case 3:
                return R.layout.fragment_guidance_three;
            default:
                return R.layout.fragment_guidance_one;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_next:
                ((ActivityGuide) getActivity()).setCurrentPosition(page);
                break;
            case R.id.iv_start:
                ((ActivityGuide) getActivity()).gotoMainPage();
                break;
        }

    }

}
