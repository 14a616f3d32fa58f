/*
 * Teacher-side star coin client: each public method sends one request through the injected
 * DataManager and reports the outcome to BaseModel listeners through notifySuccess or notifyError.
 * Before any request, every method asks FilterManger to check a new NetFilter; when that check
 * returns true, no request is sent and an exception is reported instead, with the exception type
 * varying by method. All calls share one success channel, so listeners must tell results apart by
 * payload type, for example a response object versus the buySuccess string from the purchase
 * calls.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.data.type.GiftRole;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyMaterialGoods;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseSCoinList;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinOrderList;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarStoreGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.ConnectException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*********************
 * 星币接口model
 ********************/
public class StarCoinModel extends BaseModel {
    /**
     * Set by the inject call in the constructor; every request method dereferences it, so it must
     * be assigned before any of them runs.
     */
    @Inject
    protected DataManager manager;
    public StarCoinModel() {
        // Builds a new component for each model and injects the manager field, so requests can be
        // made as soon as construction returns.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Requests one page of store goods; page, pageSize and category are passed through unchanged,
     * together with GiftRole.TEA.
     */
    public void getStarStoreGoods(int page,int pageSize,int category){
        // When the filter check returns true, listeners get an EmptyException and the request is
        // skipped.
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new EmptyException());
            return;
        }
        // subscribeOn moves the network call to the io scheduler wherever it sits in the chain,
        // while observeOn delivers onNext and onError on the Android main thread.
        this.manager.getSCoinGoodList(page,pageSize,GiftRole.TEA,category).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseStarStoreGoods>() {
            @Override
            public void onError(Throwable e) {
                // The BaseSubscriber handling runs first, then the same throwable is forwarded to
                // listeners.
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseStarStoreGoods response) {
                if(response!=null){
                    // Stamps the requested category on the response so a listener holding several
                    // pages can tell a category 3 reply from a category 1 reply; a null response
                    // produces no notification.
                    response.type=category;
                    notifySuccess(response);
                }
            }
        });
    }

    /**
     * 获取星币收入记录
     * @param page
     * @param pageSize
     */
    public void getSCoinList(int page,int pageSize){
        if(FilterManger.instance().filter(new NetFilter())){
            // This method reports the skipped request as a ConnectException, unlike the
            // EmptyException used by the store and purchase calls.
            notifyError(new ConnectException());
            return;
        }
        manager.getSCoinList(page,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseSCoinList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(ResponseSCoinList responseSCoinList) {
                        // The response goes to listeners as received, with no null or status
                        // check.
                        notifySuccess(responseSCoinList);
                    }
        });
    }

    public void getUserAward() {
        if(FilterManger.instance().filter(new NetFilter())){
            // Here the skipped request is reported as a plain Exception with the message
            // net_error.
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getUserAward().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUserAward>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                notifyError(e);
            }

            @Override
            public void onNext(ResponseUserAward response) {
                notifySuccess(response);
            }
        });
    }

    public void getStarCoinOrderList(int page, int pageSize) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new EmptyException());
            return;
        }

        manager.getStarCoinOrderList(page,pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseStarCoinOrderList>() {
            @Override
            public void onNext(ResponseStarCoinOrderList response) {
                // Only a response with code 200 reaches listeners; any other code ends the request
                // without a callback.
                if(response.code==200){
                    notifySuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public void getUserProfile() {

        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new ConnectException());
            return;
        }

        manager.getUserProfile().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber<ResponseUserProfile>() {
            @Override
            public void onNext(ResponseUserProfile responseUserProfile) {
                if(responseUserProfile!=null&&responseUserProfile.data!=null){
                    // Listeners receive the profile's data object rather than the response
                    // wrapper, and only when both the response and its data are non-null.
                    StarCoinModel.this.notifySuccess(responseUserProfile.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }

    /**
     * Posts a virtual goods purchase; on code 200 listeners receive the String buySuccess rather
     * than the response.
     */
    public void buyVirtualGoods(RequestBuyVirtualGoods buyVirtualGoods){
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new EmptyException());
            return;
        }

        manager.buyVirtualGoods(buyVirtualGoods).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // A non-200 code does not reach listeners; instead the user sees a toast
                        // with the server message, or the fixed failure text when the message is
                        // null or empty. For example, code 500 with an empty message shows the
                        // fixed text.
                        if(baseResponse.code==200){
                            notifySuccess("buySuccess");
                        }else {
                            if(TextUtils.isEmpty(baseResponse.message)){
                                UICToast.instance().showNormalToast("购买失败");
                            }else {
                                UICToast.instance().showNormalToast(baseResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
        });
    }

    /**
     * Same flow as buyVirtualGoods, but for physical goods: the same buySuccess payload on code
     * 200 and the same toast handling otherwise.
     */
    public void buyMaterialGoods(RequestBuyMaterialGoods buyMaterialGoods){
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new EmptyException());
            return;
        }

        manager.buyMaterialGoods(buyMaterialGoods).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if(baseResponse.code==200){
                            notifySuccess("buySuccess");
                        }else {
                            if(TextUtils.isEmpty(baseResponse.message)){
                                UICToast.instance().showNormalToast("购买失败");
                            }else {
                                UICToast.instance().showNormalToast(baseResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Fetches the goods address; as with the order list, only a code 200 response is passed to
     * listeners.
     */
    public void getStarCoinGoodsAddress() {
        if(FilterManger.instance().filter(new NetFilter())){
            notifyError(new EmptyException());
            return;
        }

        manager.getStarCoinGoodsAddress().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinGoodsAddress>() {
                    @Override
                    public void onNext(com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinGoodsAddress response) {
                        if(response.code==200){
                            notifySuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
        });
    }
}
