/*
 * Wraps each subclass's view in a full-size FrameLayout owned by the fragment. onCreateView is
 * final, so subclasses supply their layout through createContentView. The content is placed at
 * index 0, so views added to the frame later draw above it. The empty and error click setters act
 * only when the matching view has been set; otherwise they ignore the listener.
 */
package com.pelnetro.citizencloud.common.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseFragment extends Fragment {
    private FrameLayout container;
    private View emptyView;
    private View errorView;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = new FrameLayout(inflater.getContext());
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Here container is the parameter, not the field, so the subclass inflates against the
        // fragment's real parent rather than the wrapping FrameLayout.
        View content = createContentView(inflater, container, savedInstanceState);
        this.container.addView(content, 0);

        return this.container;
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void setOnErrorClickListener(View.OnClickListener listener) {
        if (this.errorView != null) {
            this.errorView.setOnClickListener(listener);
        }
    }

    public void setOnEmptyClickListener(View.OnClickListener listener) {
        if (this.emptyView != null) {
            this.emptyView.setOnClickListener(listener);
        }
    }

}
