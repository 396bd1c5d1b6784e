/*
 * Describes the homepage advert request: Params carries no fields and maps to cfg-advert/list, and
 * Response returns a list of DetailBean adverts. DetailBean implements Parcelable, so an advert
 * can be written into an Android Parcel and rebuilt through CREATOR.
 */
package com.talnedor.lysmk.net.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

import java.util.List;

public class HomepageAdDialogAction {
    public static class Params extends RequestParams {

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "cfg-advert/list";
        }
    }


    public static class Response extends BaseResponse {

        public List<DetailBean> detail;

        public static final class DetailBean implements Parcelable {
            //广告的id编号
            public String id;
            //广告标题
            public String title;
            //广告跳转的web的链接url
            public String url;
            //广告图片地址
            public String imgPath;


            public DetailBean() {
            }

            /**
             * Writes id, title, url and imgPath in that order, and the Parcel constructor reads
             * the same four strings in the same order, so adding a field means changing both
             * places together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.title);
                dest.writeString(this.url);
                dest.writeString(this.imgPath);
            }

            protected DetailBean(Parcel in) {
                this.id = in.readString();
                this.title = in.readString();
                this.url = in.readString();
                this.imgPath = in.readString();
            }

            /**
             * Android calls createFromParcel to rebuild one advert and newArray to allocate typed
             * arrays when it reads adverts back from a Parcel.
             */
            public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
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
             * Returns 0 because the bean holds only strings and no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
