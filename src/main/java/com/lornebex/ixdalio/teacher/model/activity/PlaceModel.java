/*
 * Loads place lists by id for a region picker and passes them to listeners, tagged with the level
 * they were requested for. getCityListById forwards the city response with a non-null list.
 * getPlaceListById first regroups the places alphabetically by first letter and builds the letter
 * index, then forwards the response. Both fetch on an io thread and deliver on the main thread.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.util.Log;

import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.CityResponse;
import com.lornebex.ixdalio.teacher.net.response.PlaceResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.widget.slidebar.PlaceBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaceModel extends BaseModel {

    /**
     * Level codes for the type argument, which is echoed into the response so a listener can tell
     * which level a reply answers.
     */
    public static final int PROVINCE = 1;
    public static final int CITY = 2;
    public static final int TOWN = 3;

    @Inject
    protected DataManager dataManager;

    public PlaceModel() {
        DaggerModelComponent.create().inject(this);
    }

    public void getCityListById(final String id, int type){
        dataManager.getCityById(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<CityResponse>(){

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        // Errors are logged under the tag test after listeners are notified.
                        Log.e("test",e.toString());
                    }

                    @Override
                    public void onNext(CityResponse cityResponse) {
                        // A null list becomes an empty one, so listeners can iterate without a
                        // check.
                        if (cityResponse.list==null){
                            cityResponse.list = new ArrayList<>();
                        }
                        cityResponse.type = type;
                        notifySuccess(cityResponse);
                    }
                });
    }

    public void getPlaceListById(String id, int type) {

        dataManager.getPlaceById(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext((placeBeanPlaceResponse)->{
                    // Runs on the main thread because observeOn precedes doOnNext. For each letter
                    // A to Z in turn, the whole list is scanned, and entries whose first equals
                    // that letter are appended in their original order. The first entry of each
                    // group gets charShow true and adds its letter to the index. Example: entries
                    // with first B, A, B become A, B, B with charShow true, true, false and chars
                    // A, B. Entries whose first is not a single uppercase letter A to Z are
                    // dropped.
                    if (placeBeanPlaceResponse != null && placeBeanPlaceResponse.data != null && placeBeanPlaceResponse.data.list != null){
                        // Regroup places by initial letter, marking the first entry of each group
                        String[] alphabet = new String[]{ "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
                        List<PlaceBean> sortedPlaces = new ArrayList<>();
                        List<PlaceBean> letterGroup = new ArrayList<>();
                        List<String> indexLetters = new ArrayList<>();
                        for(int j=0; j<26; j++){
                            int index = 0;
                            // letterGroup is reused for every letter; addAll below copies its
                            // references before the next clear.
                            letterGroup.clear();
                            for(int i=0; i<placeBeanPlaceResponse.data.list.size(); i++){
                                PlaceBean placeBean = placeBeanPlaceResponse.data.list.get(i);
                                if(alphabet[j].equals(placeBean.first)){
                                    if(index == 0){
                                        placeBean.charShow = true;
                                        indexLetters.add(alphabet[j]);
                                    }
                                    else{
                                        placeBean.charShow = false;
                                    }
                                    index += 1;
                                    letterGroup.add(placeBean);
                                }
                            }
                            sortedPlaces.addAll(letterGroup);
                        }
                        // The list and index are refilled in place, so the response object keeps
                        // its identity; chars must already be non-null.
                        placeBeanPlaceResponse.data.list.clear();
                        placeBeanPlaceResponse.data.list.addAll(sortedPlaces);
                        placeBeanPlaceResponse.chars.clear();
                        placeBeanPlaceResponse.chars.addAll(indexLetters);
                    }
                })
                .subscribe(new BaseSubscriber<PlaceResponse>(){

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        Log.e("test",e.toString());
                    }

                    @Override
                    public void onNext(PlaceResponse placeResponse) {
                        if (placeResponse.data.list == null){
                            placeResponse.data.list = new ArrayList<>();
                        }
                        placeResponse.type = type;
                        notifySuccess(placeResponse);
                    }
                });
    }
}
