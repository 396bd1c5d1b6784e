/*
 * Runs the periodic upload of web page access records as a bound Android service. Callers bind,
 * get the instance through MyBinder, and call doWebPageAccessRecordUpload. That starts an RxJava
 * interval that fires first after one minute and then every minute, handing each tick to an upload
 * task on the io scheduler. The subscription ends when unSbuscribe is called or the service is
 * destroyed.
 */
package com.talnedor.lysmk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class WebPageAccessRecordUploadService extends Service {


    private MyBinder myBinder = new MyBinder();
    private Subscription subscription;


    public void doWebPageAccessRecordUpload() {
        subscription = Observable.interval(
                1, 1, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).
                subscribe(new AccessRecordUploadTask(this));
    }


    /**
     * A subscription that was never started or has been cleared counts as unsubscribed.
     */
    public boolean isUnsubscribed() {
        return (subscription == null || subscription.isUnsubscribed());
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }


    public class MyBinder extends Binder {
        public WebPageAccessRecordUploadService getService() {
            return WebPageAccessRecordUploadService.this;
        }
    }


    @Override
    public void onDestroy() {
        unSbuscribe();
        super.onDestroy();
    }


    public void unSbuscribe() {
        if (!isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

}
