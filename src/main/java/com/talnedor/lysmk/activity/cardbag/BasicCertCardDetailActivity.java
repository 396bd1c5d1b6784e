/*
 * Serves as the base for certificate-card detail screens. onCreate reads the card from the "data"
 * extra. The title bar's left text view becomes a bold blue unbind link whose clicks go to this
 * activity's onClick, and list item clicks are forwarded to handleItemClick. Subclasses supply
 * initCard, initView, initList and the item handling, and they must also provide onClick, because
 * the class declares View.OnClickListener without implementing it.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.model.ExtNavItem;
import com.talnedor.lysmk.model.MyBankCardItemBean;

import java.util.List;

public abstract class BasicCertCardDetailActivity extends BaseActivity implements
        AbsLayoutActivity.TitleBarInitializer, View.OnClickListener, AdapterView.OnItemClickListener {
    protected MyBankCardItemBean card;

    @Override
    public void initTitleBar(TitleBarViews titleBarViews) {
        TextView rightTv = titleBarViews.getLeftText();
        rightTv.setText(getString(R.string.hint_unbind));
        rightTv.setTypeface(Typeface.DEFAULT_BOLD);
        rightTv.setTextColor(getResources().getColor(R.color.blue_1985ff));
        rightTv.setOnClickListener(this);
    }

    protected abstract void initCard();

    protected abstract void initView();

    protected abstract List<ExtNavItem> initList();

    protected abstract void handleItemClick(AdapterView<?> adapterView, View view, int position,
            long id);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // card is set only here, after super.onCreate, so subclass code that reads it must run
        // after this call.
        card = getIntent().getParcelableExtra("data");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick(parent, view, position, id);
    }
}
