/*
 * Describes the member card configuration request and a Parcelable model of its result. Params
 * carries showDefault and maps to card/member-card-config, and Response returns a success flag, a
 * count and a list of DetailBean cards. Each DetailBean nests a list of ConfigBean entries, each
 * holding ExtraDataBean items, plus one PicResourceBean and one MenuConfigBean. Each of these
 * types writes itself into an Android Parcel and reads itself back through its protected Parcel
 * constructor, and the read order must match the write order field for field.
 */
package com.talnedor.lysmk.net.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户开卡状态及配置
 */
public class MemberCardConfigAction {

    public static class Params extends RequestParams {

        /**
         * Because it is an int, it holds 0 when it is never assigned.
         */
        public int showDefault;//显示默认卡


        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "card/member-card-config";
        }
    }


    public static class Response extends BaseResponse {

        public boolean success;
        public int count;
        public List<DetailBean> detail;

        public static class DetailBean implements Parcelable {
            //公司id
            public String companyId;

            //卡名称
            public String cardName;
            //卡的背景图
            public String picUrl;
            //卡标签的图标
            public String logo;
            //卡的标签名
            public String remark;
            //卡配置
            public List<ConfigBean> config;
            //卡图片资源
            public PicResourceBean picResource;
            //菜单
            public MenuConfigBean menuConfig;
            //缺省卡（没有开通的卡）
            public String promptCard;

            // 卡片相关连接信息
            public static class MenuConfigBean implements Parcelable {
                public String title;//标题
                public String url;//跳转网站
                public String type;//按钮类型
                public String popupRemark;//气泡提示文本


                /**
                 * This no-argument constructor must be declared because adding the Parcel
                 * constructor removes Java's default one.
                 */
                public MenuConfigBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes the four strings title, url, type and popupRemark in the order the Parcel
                 * constructor below reads them.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.title);
                    dest.writeString(this.url);
                    dest.writeString(this.type);
                    dest.writeString(this.popupRemark);
                }

                protected MenuConfigBean(Parcel in) {
                    this.title = in.readString();
                    this.url = in.readString();
                    this.type = in.readString();
                    this.popupRemark = in.readString();
                }

                /**
                 * When DetailBean's constructor calls readParcelable, the MenuConfigBean class is
                 * found by name and this CREATOR is used to rebuild the object.
                 */
                public static final Parcelable.Creator<MenuConfigBean> CREATOR = new Parcelable.Creator<MenuConfigBean>() {
                    @Override
                    public MenuConfigBean createFromParcel(Parcel source) {
                        return new MenuConfigBean(source);
                    }

                    @Override
                    public MenuConfigBean[] newArray(int size) {
                        return new MenuConfigBean[size];
                    }
                };
            }

            /**
             * Kept next to the Parcel constructor so that a DetailBean can still be created with
             * no arguments.
             */
            public DetailBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes five strings, then config as a typed list, then picResource and menuConfig as
             * Parcelables, then promptCard, and the constructor below must read in exactly this
             * sequence. For example, a new string written after remark only here would make the
             * constructor read the config list from where that string was stored.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.companyId);
                dest.writeString(this.cardName);
                dest.writeString(this.picUrl);
                dest.writeString(this.logo);
                dest.writeString(this.remark);
                // writeTypedList stores only the item contents and no class names, so the reader
                // has to supply ConfigBean.CREATOR. A null list is written as length -1, and
                // createTypedArrayList turns that back into null.
                dest.writeTypedList(this.config);
                // writeParcelable records the class name before the data; a null picResource or
                // menuConfig is written as a null marker and read back as null.
                dest.writeParcelable(this.picResource, flags);
                dest.writeParcelable(this.menuConfig, flags);
                dest.writeString(this.promptCard);
            }

            protected DetailBean(Parcel in) {
                this.companyId = in.readString();
                this.cardName = in.readString();
                this.picUrl = in.readString();
                this.logo = in.readString();
                this.remark = in.readString();
                this.config = in.createTypedArrayList(ConfigBean.CREATOR);
                // readParcelable needs a class loader to resolve the class name stored in the
                // Parcel; the bean's own class loader is passed so the app's class can be found.
                this.picResource = in.readParcelable(PicResourceBean.class.getClassLoader());
                this.menuConfig = in.readParcelable(MenuConfigBean.class.getClassLoader());
                this.promptCard = in.readString();
            }

            public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
                @Override
                public DetailBean createFromParcel(Parcel source) {
                    return new DetailBean(source);
                }

                @Override
                public DetailBean[] newArray(int size) {
                    return new DetailBean[size];
                }
            };

            /**
             * One configuration entry of a card, with key, display name, type, tag and a list of
             * ExtraDataBean items, parcelled as part of DetailBean.config.
             */
            public static class ConfigBean implements Parcelable {
                public String key;
                public String keyName;
                public String type;
                public String tag;
                public List<ExtraDataBean> extraData;

                public ConfigBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.key);
                    dest.writeString(this.keyName);
                    dest.writeString(this.type);
                    dest.writeString(this.tag);
                    // writeList writes each item as a generic value that carries its class name,
                    // unlike the typed list in DetailBean; a null extraData is written as length
                    // -1.
                    dest.writeList(this.extraData);
                }

                protected ConfigBean(Parcel in) {
                    this.key = in.readString();
                    this.keyName = in.readString();
                    this.type = in.readString();
                    this.tag = in.readString();
                    // The list is created first because readList fills an existing list rather
                    // than returning one. With length -1 nothing is added, so an extraData that
                    // was written as null comes back as an empty list.
                    this.extraData = new ArrayList<ExtraDataBean>();
                    // The ExtraDataBean class loader lets readList resolve the class name stored
                    // with each item.
                    in.readList(this.extraData, ExtraDataBean.class.getClassLoader());
                }

                public static final Parcelable.Creator<ConfigBean> CREATOR = new Parcelable.Creator<ConfigBean>() {
                    @Override
                    public ConfigBean createFromParcel(Parcel source) {
                        return new ConfigBean(source);
                    }

                    @Override
                    public ConfigBean[] newArray(int size) {
                        return new ConfigBean[size];
                    }
                };

                /**
                 * One extra item of a config entry: a value and a label, plus a button name, an
                 * action URL and two key names, all parcelled as six strings in declaration order.
                 */
                public static class ExtraDataBean implements Parcelable {
                    public String val;
                    public String label;
                    public String btnName;
                    public String btnActionUrl;
                    public String btnActionArrayKey;
                    public String btnActionValKey;

                    public ExtraDataBean() {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(this.val);
                        dest.writeString(this.label);
                        dest.writeString(this.btnName);
                        dest.writeString(this.btnActionUrl);
                        dest.writeString(this.btnActionArrayKey);
                        dest.writeString(this.btnActionValKey);
                    }

                    protected ExtraDataBean(Parcel in) {
                        this.val = in.readString();
                        this.label = in.readString();
                        this.btnName = in.readString();
                        this.btnActionUrl = in.readString();
                        this.btnActionArrayKey = in.readString();
                        this.btnActionValKey = in.readString();
                    }

                    /**
                     * ConfigBean's readList finds this CREATOR through the class it loads by name
                     * and uses it to rebuild each item.
                     */
                    public static final Parcelable.Creator<ExtraDataBean> CREATOR = new Parcelable.Creator<ExtraDataBean>() {
                        @Override
                        public ExtraDataBean createFromParcel(Parcel source) {
                            return new ExtraDataBean(source);
                        }

                        @Override
                        public ExtraDataBean[] newArray(int size) {
                            return new ExtraDataBean[size];
                        }
                    };
                }
            }

            /**
             * A card's image resources, a logo and a card picture, parcelled as two strings in
             * that order.
             */
            public static class PicResourceBean implements Parcelable {
                public String logo;
                public String cardPic;

                public PicResourceBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.logo);
                    dest.writeString(this.cardPic);
                }

                protected PicResourceBean(Parcel in) {
                    this.logo = in.readString();
                    this.cardPic = in.readString();
                }

                public static final Parcelable.Creator<PicResourceBean> CREATOR = new Parcelable.Creator<PicResourceBean>() {
                    @Override
                    public PicResourceBean createFromParcel(Parcel source) {
                        return new PicResourceBean(source);
                    }

                    @Override
                    public PicResourceBean[] newArray(int size) {
                        return new PicResourceBean[size];
                    }
                };
            }
        }
    }
}
