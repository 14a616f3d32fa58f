/*
 * Loads order data for the current user. A saved order form comes from the local LitePal database,
 * while order details and pages of orders come from the server through the injected DataManager.
 * Network calls run on the IO scheduler and report on the main thread through notifySuccess and
 * notifyError. When the NetFilter check rejects a request, each method reports a different
 * exception type (ConnectException, an Exception with message "net_error", or EmptyException), so
 * callers must handle each one separately.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.util.Log;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBOrderInput;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.ConnectException;

import javax.inject.Inject;

import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderModel extends BaseModel {

    private static final String TAG="BookBuyModel";

    /**
     * Filled by OrderModel_MembersInjector during construction; every network method below uses
     * it.
     */
    @Inject
    protected DataManager manager;

    public OrderModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Finds the first saved form for the current user and bookId. Because it reads
     * UserConfig.getCurrentUser().userId, a current user must be set before calling. When no row
     * matches, it reports the marker string "OrderInputEntityEmpty" through notifySuccess rather
     * than an error.
     */
    public void getSavedOrderInput(String bookId) {
        DBOrderInput dbOrderInput=LitePal.where("userId=? and bookId=?", UserConfig.getCurrentUser().userId,bookId).findFirst(DBOrderInput.class);
        if(dbOrderInput!=null)
            notifySuccess(dbOrderInput);
        else
            notifySuccess("OrderInputEntityEmpty");
    }

    /**
     * Fetches one order's details by id; when the NetFilter check rejects, it reports a
     * ConnectException and sends nothing.
     */
    public void getOrderInfoById(String orderId) {
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new ConnectException());
            return;
        }
        manager.getOrderInfoById(orderId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseOrderInfo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Concatenating with "" turns a null message into the text "null", so Log.e always
                // receives a string.
                Log.e(TAG, ""+e.getMessage());
                notifyError(e);
            }

            @Override
            public void onNext(ResponseOrderInfo responseOrderInfo) {
                // The response is passed on without checking its code; the caller has to inspect
                // it.
                notifySuccess(responseOrderInfo);
            }
        });
    }

    /**
     * Fetches an order by trade number; when the NetFilter check rejects, it reports an Exception
     * with message "net_error".
     */
    public void getOrderInfo(String tradeNo) {
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getOrderInfo(tradeNo).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseOrderInfoByTradeNo>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e(TAG, ""+e.getMessage());
                notifyError(e);
            }

            @Override
            public void onNext(ResponseOrderInfoByTradeNo responseOrderInfo) {
                notifySuccess(responseOrderInfo);
            }
        });
    }

    /**
     * Fetches one page of orders with pageIndex and pageSize passed through unchanged; when the
     * NetFilter check rejects, it reports an EmptyException.
     */
    public void getOrderList(int pageIndex,int pageSize) {
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new EmptyException());
            return;
        }
        manager.getOrderList(pageIndex,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseOrderList>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseOrderList responseOrderList) {
                notifySuccess(responseOrderList);
            }
        });
    }
}
