/*
 * Adapter for a CardStackView that inflates one card layout per item, binds each
 * MyBankCardItemBean through CardViewHolder and attaches a CardClickListener that decides what a
 * tap opens. The activity, the pack launcher and the member card lists are held here with package
 * access so the listener can read them. The lists are set after construction and looked up by card
 * position. The source string given at construction reaches every holder and changes how 03 cards
 * are shown.
 */
package com.talnedor.lysmk.activity.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopeer.cardstack.CardStackView;
import com.loopeer.cardstack.StackAdapter;
import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.common.source.BankDescSource;
import com.talnedor.lysmk.common.source.BindTimeSource;
import com.talnedor.lysmk.model.MyBankCardItemBean;
import com.talnedor.lysmk.net.action.GetMembershipCardListAction;
import com.talnedor.lysmk.net.action.MemberCardConfigAction;
import com.talnedor.lysmk.util.CommonUtils2;

import java.util.List;

public class CardStackAdapter extends StackAdapter<MyBankCardItemBean> {

    /**
     * Package-private state read by CardClickListener; memberCards and membershipCards stay null
     * until their setters run.
     */
    Activity activity;
    NativePackLauncher loader;
    List<MemberCardConfigAction.Response.DetailBean> memberCards;
    List<GetMembershipCardListAction.Response.DetailBean> membershipCards;
    /**
     * Page source name compared against BindTimeSource.NAME and BankDescSource.NAME when binding
     * 03 cards; it must be non-null when such a card is bound.
     */
    private String source;

    private final String configJson = "{\"companyId\":\"00\",\"cardName\":\"健康账户\",\"config\":[{\"key\":\"userRealName\",\"keyName\":\"持卡人姓名\",\"type\":\"text-show-userRealName\",\"tag\":\"请输入姓名\"},{\"key\":\"certNo\",\"keyName\":\"健康账户号\",\"type\":\"text\",\"tag\":\"请输入医（社）保卡号\"},{\"key\":\"cardPwd\",\"keyName\":\"密码\",\"type\":\"password\",\"tag\":\"请输入密码\"}],\"remark\":\"温馨提示：\\n" +
            "\\t\\t\\t\\t1、该账户为厦门市民健康信息系统的账户。\\n" +
            "\\t\\t\\t\\t2、健康账户卡号为您的医（社）保卡号，初始密码为您的身份证号。\\n" +
            "\\t\\t\\t\\t3、如您需使用健康医疗等在线医疗服务，请先行完成健康账户绑卡操作。\\n" +
            "\\t\\t\\t\\t4、如需找回密码，请通过“厦门市市民卡”公众号进行重置（具体步骤：关注公众号-客户端-健康账户密码找回）。\"}\n";

    public CardStackAdapter(Activity activity, NativePackLauncher loader, String source) {
        super(activity);
        this.activity = activity;
        this.loader = loader;
        this.source = source;
    }

    @Override
    public void bindView(MyBankCardItemBean bean, final int position, CardStackView.ViewHolder holder) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        viewHolder.bind(bean, position);
        // A fresh listener is attached on every bind so that it captures the bean and position
        // currently shown.
        holder.itemView.setOnClickListener(new CardClickListener(this, bean, position));
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_cardstackview_fragmentcertificatecard, parent, false);
        return new CardViewHolder(view, source);
    }

    /**
     * The previous list is cleared in place before the new one is stored, which also empties it
     * for any other holder of that list object.
     */
    public void setMemberCards(List<MemberCardConfigAction.Response.DetailBean> memberCards) {
        if (this.memberCards != null) {
            this.memberCards.clear();
        }
        this.memberCards = memberCards;
    }

    public void setMembershipCards(List<GetMembershipCardListAction.Response.DetailBean> membershipCards) {
        this.membershipCards = membershipCards;
    }

    /**
     * Holds the views of one card and the default text colors of the not-added label, captured
     * once so that reuse can restore them.
     */
    static class CardViewHolder extends CardStackView.ViewHolder {

        TextView cardTypeView;
        TextView notAddView;
        TextView cardNumberView;
        ImageView cardIconView;
        View backgroundView;
        private String source;
        private final ColorStateList notAddDefaultColors;

        public CardViewHolder(View view, String source) {
            super(view);
            cardTypeView = view.findViewById(R.id.tv_cardType);
            notAddView = view.findViewById(R.id.tv_not_add);
            cardNumberView = view.findViewById(R.id.tv_card_number);
            cardIconView = view.findViewById(R.id.iv_card_icon);
            backgroundView = view.findViewById(R.id.rl_bg);
            this.source=source;
            notAddDefaultColors = notAddView.getTextColors();
        }

        public void bind(MyBankCardItemBean bean, int position) {
            // Reset first because the opened branch recolors this label, and recycled holders
            // would otherwise keep that color.
            notAddView.setTextColor(notAddDefaultColors);
            // Branch order matters: an empty card image shows opened or not added depending on
            // mobile; other non-03 cards without mobile show not added; 03 cards show not added
            // when bind time is empty on the BindTimeSource page or bank desc is empty on the
            // BankDescSource page; every other card shows getCardColor's text in the number view.
            if (TextUtils.isEmpty(bean.getCardImage())) {
                if (!CommonUtils2.isNullString(bean.mobile)) {
                    notAddView.setText(getContext().getString(R.string.opened));
                    notAddView.setTextColor(getContext().getResources().getColor(R.color.blue_1985ff));
                    notAddView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corners_50));
                } else {
                    notAddView.setText(getContext().getString(R.string.not_add));
                    notAddView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corners_stroke_50));
                }
                updateVisibility(0);
            }
            else if (!"03".equals(bean.getCardImage()) && CommonUtils2.isNullString(bean.mobile)) {
                notAddView.setText(getContext().getString(R.string.not_add));
                notAddView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corners_stroke_50));
                updateVisibility(0);
            } else if("03".equals(bean.getCardImage())
                    && CommonUtils2.isNullString(bean.getBindTime())&& source.equals(BindTimeSource.NAME)) {//图书卡在该来源页显示为未添加
                notAddView.setText(getContext().getString(R.string.not_add));
                notAddView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corners_stroke_50));
                updateVisibility(0);
            }
            else if("03".equals(bean.getCardImage())
                    && CommonUtils2.isNullString(bean.getBankDesc())&& source.equals(BankDescSource.NAME)) {//图书卡在该来源页显示为未添加
                notAddView.setText(getContext().getString(R.string.not_add));
                notAddView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_white_corners_stroke_50));
                updateVisibility(0);
            }
            else {
                cardNumberView.setText(bean.getCardColor());
                updateVisibility(1);
            }
            cardTypeView.setText(bean.getBankName());
            // A nonzero card status is used as a drawable resource id; zero means the icon is
            // loaded from the bank logo through Glide.
            if (bean.getCardStatus() != 0) {
                cardIconView.setImageResource(bean.getCardStatus());
            } else {
                Glide.with(getContext()).load(bean.getBankLogo()).into(cardIconView);
            }
            // Likewise, a nonzero card type is a background resource id; otherwise the card level
            // value is loaded by Glide into a CardBackgroundTarget that sets it as the background.
            if (bean.getCardType() != 0) {
                backgroundView.setBackgroundResource(bean.getCardType());
            } else {
                Glide.with(getContext()).load(bean.getCardLevel()).into(
                        new CardBackgroundTarget(this, backgroundView));
            }
        }

        @Override
        public void onItemExpand(boolean isOnSelect) {

        }

        // 0：显示未添加，1：显示卡号
        private void updateVisibility(int type) {
            // Any value other than 0 or 1 hides both views.
            notAddView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
            cardNumberView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        }

    }
}
