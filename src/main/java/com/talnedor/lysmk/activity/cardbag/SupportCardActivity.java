/*
 * Shows the banks whose cards are supported for a card type taken from the starting intent.
 * onCreate installs the layout, then initComponent finds the ListView and sends a loading POST of
 * GetSupportCardAction with the card type as bizType. The response goes to SupportCardListener,
 * created with this activity and a fresh empty list. SupportCardAdapter draws each DetailBean as a
 * row with bank logo, name and debit and credit support icons, reusing row views through a holder
 * stored in each view's tag.
 */
package com.talnedor.lysmk.activity.cardbag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.base.AbsLayoutActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.base.TitleBarViews;
import com.talnedor.lysmk.model.BankInfo;
import com.talnedor.lysmk.net.LoadingRequest;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.action.GetSupportCardAction;

import lib.common.lang.text.StringSplitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 支持的银行卡列表
 */
public class SupportCardActivity extends BaseActivity implements AbsLayoutActivity.TitleBarInitializer {

    /**
     * Replaced in initComponent by the intent's "cardType" extra, which is null when the extra is
     * absent.
     */
    private String cardType = "";    //卡类型
    public final static String PAGE_FROM = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cardlist_support_copy, this);
        initComponent();
    }

    @Override
    public void initTitleBar(TitleBarViews titleBar) {
        titleBar.getRightText().setText(R.string.ppplugin_fittable_bankcardlist_title);
    }


    ListView cardList;

    private void initComponent() {
        cardList = (ListView) findViewById(R.id.ppplugin_support_card_list);
        cardType = getIntent().getStringExtra("cardType");
        // TextUtils.isEmpty is true for both a missing extra and an empty string, and either case
        // requests bizType "01".
        if (TextUtils.isEmpty(cardType)) {
            loadSupportCards("01");
        } else {
            loadSupportCards(cardType);
        }
    }

    /**
     * 加载支持的银行卡列表数据
     */
    private void loadSupportCards(String cardType) {

        // A new list is created on each call and handed to SupportCardListener together with this
        // activity.
        final ArrayList<GetSupportCardAction.Response.DetailBean> dataList = new ArrayList<>();
        GetSupportCardAction.Params params = new GetSupportCardAction.Params();
        params.bizType = cardType;
        LoadingRequest<GetSupportCardAction.Response> request =
                new LoadingRequest<GetSupportCardAction.Response>(
                        params, this, getSynchronizedTag(), new SupportCardListener(this, dataList));
        RequestLauncher.getInstance().doLoadingPost(request);
    }


    /**
     * 支持的银行卡列表适配器
     */
    class SupportCardAdapter extends BaseAdapter {

        private CardItemHolder holder;
        private LayoutInflater inflater = null;
        private final ArrayList<GetSupportCardAction.Response.DetailBean> cards;

        public SupportCardAdapter(Context context, ArrayList<GetSupportCardAction.Response.DetailBean> cards) {
            this.cards = cards;
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView shows nothing rather than failing.
            return cards == null ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Only a new row is inflated and has its child views looked up; a recycled row gets
            // its holder back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_supportcard_item_copy, null);
                holder = new CardItemHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_banklogo);
                holder.nameView = (TextView) convertView.findViewById(R.id.ppplugin_supportcard_name);
                holder.creditIcon = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_credit_img);
                holder.debitIcon = (ImageView) convertView.findViewById(R.id.ppplugin_supportcard_debit_img);
                convertView.setTag(holder);
            } else {
                holder = (CardItemHolder) convertView.getTag();
            }

            holder.nameView.setText(cards.get(position).bankName);
            // With no bank name the default logo is used; otherwise the logo comes from BankInfo
            // looked up by bankCode.
            if (TextUtils.isEmpty(cards.get(position).bankName)) {
                holder.logoView.setImageResource(R.drawable.bank_default);
            } else {
                holder.logoView.setImageResource(BankInfo.getBank(cards.get(position).bankCode).colorIconResId);
            }
            String type = cards.get(position).bankCardType;
            // With an empty type, both icons show as not supported.
            if (!TextUtils.isEmpty(type)) {
                // bankCardType is a comma-separated list of codes, so "0,1" gives ["0","1"] and
                // both icons show as supported, while "1" alone marks only the credit icon.
                List divides = Arrays.asList(StringSplitUtils.split(type, ','));
                if (divides.contains("0")) {
                    holder.debitIcon.setImageResource(R.drawable.icon_bankcard_satisfy);
                } else {
                    holder.debitIcon.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
                }
                if (divides.contains("1")) {
                    holder.creditIcon.setImageResource(R.drawable.icon_bankcard_satisfy);
                } else {
                    holder.creditIcon.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
                }
            } else {
                // Every branch sets both icons because a recycled row would otherwise keep the
                // icons of the bank it showed before.
                holder.debitIcon.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
                holder.creditIcon.setImageResource(R.drawable.icon_bankcard_no_satisfy_copy);
            }
            return convertView;
        }

        /**
         * Caches a row's four child views; one instance is stored as the tag of each inflated row.
         */
        private class CardItemHolder {
            private ImageView logoView;
            private TextView nameView;
            private ImageView creditIcon;
            private ImageView debitIcon;
        }
    }
}
