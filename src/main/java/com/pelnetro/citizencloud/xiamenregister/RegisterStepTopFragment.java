/*
 * Draws the horizontal step bar shown at the top of the registration screens. newInstance puts the
 * caller's step list in the arguments. createContentView inflates one item per step into the
 * container, in list order, and each step's flags colour its connector lines and select its node
 * and label.
 */
package com.pelnetro.citizencloud.xiamenregister;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.citizencloud.common.activity.BaseFragment;
import com.pelnetro.citizencloud.dto.RegisterStepDTO;

import java.io.Serializable;
import java.util.List;

public class RegisterStepTopFragment extends BaseFragment {

    private View rootView;
    private Activity activity;
    private LinearLayout stepsContainer;

    public static RegisterStepTopFragment newInstance(List<RegisterStepDTO> steps) {
        RegisterStepTopFragment fragment = new RegisterStepTopFragment();
        Bundle args = new Bundle();
        // The cast needs the list to be Serializable at runtime; the ArrayList passed by the
        // activities shown here is.
        args.putSerializable("KEY_DATA", (Serializable) steps);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The three flag checks run in order and each one sets both lines, so when several flags are
     * true the later check wins: lastFlag over currentFlag over completeFlag. A step with no flag
     * keeps the layout's default colours and stays unselected.
     */
    private void addSteps(List<RegisterStepDTO> steps) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        for (RegisterStepDTO registerStepDTO : steps) {
            View view = layoutInflater.inflate(R.layout.item_register_step, stepsContainer, false);
            View linearLeft = view.findViewById(R.id.horizontalLine_left_view);
            View linearRight = view.findViewById(R.id.horizontalLine_right_view);
            TextView nodePoint = view.findViewById(R.id.node_point);
            TextView nodeText = view.findViewById(R.id.node_text);
            nodePoint.setText(registerStepDTO.getNode());
            nodeText.setText(registerStepDTO.getName());
            //赋值
            if (registerStepDTO.isCompleteFlag()){
                linearLeft.setBackgroundColor(activity.getResources().getColor(R.color.IXMBrandColor));
                linearRight.setBackgroundColor(activity.getResources().getColor(R.color.IXMBrandColor));
                nodePoint.setSelected(true);
                nodeText.setSelected(true);
            }
            // The current step shows the brand colour on the left and light grey on the right, so
            // progress visibly stops at this node.
            if (registerStepDTO.isCurrentFlag()) {
                linearLeft.setBackgroundColor(activity.getResources().getColor(R.color.IXMBrandColor));
                linearRight.setBackgroundColor(activity.getResources().getColor(R.color.IXMTextLighestGrey));
                nodePoint.setSelected(true);
                nodeText.setSelected(true);
            }
            if (registerStepDTO.isLastFlag()){
                linearLeft.setBackgroundColor(activity.getResources().getColor(R.color.IXMBrandColor));
                linearRight.setBackgroundColor(activity.getResources().getColor(R.color.IXMBrandColor));
                nodePoint.setSelected(true);
                nodeText.setSelected(true);
            }

            stepsContainer.addView(view);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_item_register_steps, container,false);
        activity = getActivity();
        stepsContainer = rootView.findViewById(R.id.item_register_steps);
        // Reads the list under the key newInstance used. activity and stepsContainer must be set
        // first, because addSteps uses both.
        addSteps((List<RegisterStepDTO>)getArguments().getSerializable("KEY_DATA"));
        return  rootView;
    }
}
