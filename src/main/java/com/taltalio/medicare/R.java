package com.taltalio.medicare;

public final class R {
    private R() {}

    public static final class array {
        public static final int indicatorColorArr = 2130903042;

        private array() {}
    }

    public static final class attr {
        public static final int indicatorColor = 2130968827;
        public static final int indicatorName = 2130968828;
        public static final int isCyclic = 2130968831;
        public static final int isEnable = 2130968832;
        public static final int itemNumber = 2130968836;
        public static final int lineColor = 2130968931;
        public static final int lineHeight = 2130968932;
        public static final int maskDarkColor = 2130968946;
        public static final int maskLightColor = 2130968947;
        public static final int maxHeight = 2130968951;
        public static final int maxWidth = 2130968955;
        public static final int minHeight = 2130968959;
        public static final int minWidth = 2130968960;
        public static final int noEmpty = 2130968971;
        public static final int normalTextColor = 2130968972;
        public static final int normalTextSize = 2130968973;
        public static final int selectedTextColor = 2130969032;
        public static final int selectedTextSize = 2130969033;
        public static final int unitHeight = 2130969240;

        private attr() {}
    }

    public static final class color {
        public static final int color_387dfb = 2131099791;
        public static final int color_97d94d = 2131099798;
        public static final int color_fca73d = 2131099805;
        public static final int medicare_bg = 2131100008;
        public static final int medicare_submit_btn_text_color = 2131100009;
        public static final int medicare_text_color_enable = 2131100010;
        public static final int medicare_text_color_title_bar = 2131100011;
        public static final int medicare_text_color_unable = 2131100012;
        public static final int medicare_theme = 2131100013;
        public static final int medicare_theme_red = 2131100014;
        public static final int medicare_transpar = 2131100015;
        public static final int medicare_white = 2131100016;
        public static final int white = 2131100180;
        public static final int xlistview_text_color = 2131100183;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165264;
        public static final int activity_vertical_margin = 2131165266;
        public static final int dimen_10 = 2131165317;
        public static final int dimen_12 = 2131165318;
        public static final int dimen_20 = 2131165319;
        public static final int dimen_40 = 2131165320;
        public static final int dimen_44 = 2131165321;

        private dimen() {}
    }

    public static final class drawable {
        public static final int error_empty_bill = 2131231080;
        public static final int ic_pulltorefresh_arrow = 2131231150;
        public static final int medicare_arrow_gray_cancel = 2131231342;
        public static final int medicare_date_select_close = 2131231343;
        public static final int medicare_default_hosp = 2131231344;
        public static final int medicare_doing_title = 2131231345;
        public static final int medicare_ic_color_dialog_bg = 2131231346;
        public static final int medicare_icon_arrow_down = 2131231347;
        public static final int medicare_icon_arrow_right = 2131231348;
        public static final int medicare_icon_back = 2131231349;
        public static final int medicare_icon_blue_arrow_down = 2131231350;
        public static final int medicare_icon_check = 2131231351;
        public static final int medicare_icon_failure = 2131231352;
        public static final int medicare_icon_money = 2131231353;
        public static final int medicare_icon_search = 2131231354;
        public static final int medicare_icon_sunshine = 2131231355;
        public static final int medicare_icon_timer = 2131231356;
        public static final int medicare_onepay_sdk_ylz = 2131231357;
        public static final int medicare_shape_bg_blug_radius_2 = 2131231358;
        public static final int medicare_shape_bg_blug_radius_4 = 2131231359;
        public static final int medicare_shape_bg_green_radius_2 = 2131231360;
        public static final int medicare_shape_bg_white_radius_8 = 2131231361;
        public static final int medicare_shape_btn_enable = 2131231362;
        public static final int medicare_shape_btn_unenable = 2131231363;
        public static final int medicare_shape_divider_line_stoken = 2131231364;
        public static final int medicare_shape_white_radio_11_top = 2131231365;
        public static final int medicare_submit_btn_bg = 2131231366;
        public static final int medicare_success_bg = 2131231367;
        public static final int medicare_success_title = 2131231368;
        public static final int medicare_toast_bg_blue = 2131231369;
        public static final int medicare_toast_bg_red = 2131231370;
        public static final int progress_load_logo = 2131231501;
        public static final int progress_logo = 2131231502;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_submit = 2131361949;
        public static final int change_something_wheel = 2131361986;
        public static final int et_code = 2131362157;
        public static final int fl_title_right = 2131362229;
        public static final int identify_btn = 2131362330;
        public static final int ivHeaderArrow = 2131362409;
        public static final int iv_close = 2131362427;
        public static final int iv_qrcode = 2131362465;
        public static final int iv_statue = 2131362473;
        public static final int iv_statue_icon = 2131362474;
        public static final int iv_title_close = 2131362483;
        public static final int iv_title_left = 2131362484;
        public static final int iv_title_right = 2131362485;
        public static final int llFooter = 2131362573;
        public static final int llHeaderText = 2131362574;
        public static final int ll_bjjjzf = 2131362581;
        public static final int ll_cfdxje = 2131362584;
        public static final int ll_channel = 2131362585;
        public static final int ll_drug = 2131362591;
        public static final int ll_fei = 2131362593;
        public static final int ll_fybfy = 2131362594;
        public static final int ll_gj_account_pay = 2131362595;
        public static final int ll_gwybz = 2131362596;
        public static final int ll_health_account_pay = 2131362597;
        public static final int ll_health_balance = 2131362598;
        public static final int ll_jijin_pay = 2131362607;
        public static final int ll_money_layout = 2131362614;
        public static final int ll_mzbzje = 2131362615;
        public static final int ll_record = 2131362626;
        public static final int ll_sybxzf = 2131362637;
        public static final int ll_yb_account_pay = 2131362643;
        public static final int ll_yb_balance = 2131362644;
        public static final int ll_yb_fee = 2131362645;
        public static final int loading_indicator_view = 2131362649;
        public static final int miss_layout = 2131362738;
        public static final int miss_message = 2131362739;
        public static final int pbFooterProgressbar = 2131362894;
        public static final int pbHeaderProgressbar = 2131362895;
        public static final int rc_hosp = 2131363049;
        public static final int rc_mis = 2131363050;
        public static final int rlFooterContent = 2131363082;
        public static final int rlHeaderContent = 2131363083;
        public static final int rl_common_title_bar = 2131363091;
        public static final int rl_title_content = 2131363102;
        public static final int rl_title_middle = 2131363103;
        public static final int search_key = 2131363141;
        public static final int splite = 2131363186;
        public static final int title_line = 2131363253;
        public static final int tvFooterHint = 2131363295;
        public static final int tvHeaderHint = 2131363296;
        public static final int tvHeaderTime = 2131363297;
        public static final int tvNoMoreDataHint = 2131363298;
        public static final int tv_amount = 2131363309;
        public static final int tv_bjjjzf = 2131363322;
        public static final int tv_cfdxje = 2131363339;
        public static final int tv_content = 2131363347;
        public static final int tv_depart = 2131363362;
        public static final int tv_doctor = 2131363378;
        public static final int tv_fybfy = 2131363393;
        public static final int tv_gj_account_pay = 2131363394;
        public static final int tv_gwybz = 2131363407;
        public static final int tv_health_account_pay = 2131363408;
        public static final int tv_health_balance = 2131363409;
        public static final int tv_hosp = 2131363416;
        public static final int tv_hosp_layout = 2131363417;
        public static final int tv_jijin_pay = 2131363437;
        public static final int tv_mzbzje = 2131363477;
        public static final int tv_mzno = 2131363478;
        public static final int tv_name = 2131363479;
        public static final int tv_num = 2131363491;
        public static final int tv_num_tip = 2131363492;
        public static final int tv_pay_time = 2131363529;
        public static final int tv_remark = 2131363546;
        public static final int tv_self_fee = 2131363556;
        public static final int tv_sybxzf = 2131363569;
        public static final int tv_time = 2131363575;
        public static final int tv_tip = 2131363576;
        public static final int tv_title = 2131363581;
        public static final int tv_title_right = 2131363583;
        public static final int tv_total_fee = 2131363585;
        public static final int tv_type = 2131363586;
        public static final int tv_user = 2131363590;
        public static final int tv_window = 2131363595;
        public static final int tv_window_tip = 2131363596;
        public static final int tv_yb_account_pay = 2131363599;
        public static final int tv_yb_balance = 2131363600;
        public static final int tv_yb_fee = 2131363601;
        public static final int xlistview_footer_content = 2131363676;
        public static final int xlistview_footer_hint_ready = 2131363677;
        public static final int xlistview_footer_hint_textview = 2131363678;
        public static final int xlistview_footer_load = 2131363679;
        public static final int xlistview_footer_loading = 2131363680;
        public static final int xlistview_header_arrow = 2131363681;
        public static final int xlistview_header_content = 2131363682;
        public static final int xlistview_header_hint_textview = 2131363683;
        public static final int xlistview_header_progressbar = 2131363684;
        public static final int xlistview_header_text = 2131363685;
        public static final int xlistview_header_time = 2131363686;

        private id() {}
    }

    public static final class layout {
        public static final int medicare_activity_hosp_list = 2131493210;
        public static final int medicare_activity_mis_count = 2131493211;
        public static final int medicare_activity_mis_detail = 2131493212;
        public static final int medicare_activity_mis_list = 2131493213;
        public static final int medicare_activity_mis_record = 2131493214;
        public static final int medicare_activity_mis_success = 2131493215;
        public static final int medicare_common_title_bar = 2131493216;
        public static final int medicare_dialog_change_something = 2131493217;
        public static final int medicare_dialog_failure = 2131493218;
        public static final int medicare_dialog_wait = 2131493219;
        public static final int medicare_foot = 2131493220;
        public static final int medicare_item_hosp_list = 2131493221;
        public static final int medicare_item_mis_list = 2131493222;
        public static final int medicare_item_mis_record = 2131493223;
        public static final int medicare_xlistview_footer = 2131493224;
        public static final int medicare_xlistview_footer_new = 2131493225;
        public static final int medicare_xlistview_header = 2131493226;
        public static final int medicare_xlistview_header_new = 2131493227;
        public static final int medicare_xlistview_loader_header = 2131493228;
        public static final int onepay_dialog_wait = 2131493262;

        private layout() {}
    }

    public static final class string {
        public static final int pull_to_refresh_pull_label = 2131821625;
        public static final int pull_to_refresh_refreshing_label = 2131821626;
        public static final int pull_to_refresh_release_label = 2131821627;
        public static final int pull_to_refresh_tap_label = 2131821628;
        public static final int title_activity_bank_type_select = 2131821991;
        public static final int title_activity_bankcard_add = 2131821992;
        public static final int title_activity_change_userinfo = 2131821993;
        public static final int title_activity_exam_center = 2131821994;
        public static final int title_activity_login = 2131821995;
        public static final int title_activity_reg_hosp_list = 2131821996;
        public static final int title_activity_sms_identify = 2131821997;
        public static final int xlistview_footer_hint_no = 2131822092;
        public static final int xlistview_footer_hint_normal = 2131822093;
        public static final int xlistview_footer_hint_ready = 2131822094;
        public static final int xlistview_footer_loading = 2131822095;
        public static final int xlistview_header_hint_loading = 2131822096;
        public static final int xlistview_header_hint_normal = 2131822097;
        public static final int xlistview_header_hint_ready = 2131822098;
        public static final int xlistview_header_last_time = 2131822099;

        private string() {}
    }

    public static final class style {
        public static final int AVLoadingIndicatorView = 2131886080;

        private style() {}
    }

    public static final class styleable {
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int[] AVLoadingIndicatorView = {com.taltalio.medicare.R.attr.indicatorColor, com.taltalio.medicare.R.attr.indicatorName, com.taltalio.medicare.R.attr.maxHeight, com.taltalio.medicare.R.attr.maxWidth, com.taltalio.medicare.R.attr.minHeight, com.taltalio.medicare.R.attr.minWidth};
        public static final int WheelView_isCyclic = 0;
        public static final int WheelView_isEnable = 1;
        public static final int WheelView_itemNumber = 2;
        public static final int WheelView_lineColor = 3;
        public static final int WheelView_lineHeight = 4;
        public static final int WheelView_maskDarkColor = 5;
        public static final int WheelView_maskLightColor = 6;
        public static final int WheelView_noEmpty = 7;
        public static final int WheelView_normalTextColor = 8;
        public static final int WheelView_normalTextSize = 9;
        public static final int WheelView_selectedTextColor = 10;
        public static final int WheelView_selectedTextSize = 11;
        public static final int WheelView_unitHeight = 12;
        public static final int[] WheelView = {com.taltalio.medicare.R.attr.isCyclic, com.taltalio.medicare.R.attr.isEnable, com.taltalio.medicare.R.attr.itemNumber, com.taltalio.medicare.R.attr.lineColor, com.taltalio.medicare.R.attr.lineHeight, com.taltalio.medicare.R.attr.maskDarkColor, com.taltalio.medicare.R.attr.maskLightColor, com.taltalio.medicare.R.attr.noEmpty, com.taltalio.medicare.R.attr.normalTextColor, com.taltalio.medicare.R.attr.normalTextSize, com.taltalio.medicare.R.attr.selectedTextColor, com.taltalio.medicare.R.attr.selectedTextSize, com.taltalio.medicare.R.attr.unitHeight};

        private styleable() {}
    }
}
