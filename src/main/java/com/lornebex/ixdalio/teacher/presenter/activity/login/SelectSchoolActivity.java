/*
 * Lets a user choose a region, then a school from a paged server list, or type a school name by
 * hand, in either a register flow or a common flow. The region lives in a PlaceDialog that is
 * created once, and its current province, city and town are read wherever a query or a save needs
 * them. Each new query goes through getPageData, which resets to page 1; loadMore requests the
 * following pages. onSuccess updates canLoadMore from the server's last-page flag. "Next" either
 * hands the filled RegisterUserBean to SelectClassActivity or sends an update request and closes
 * on success. The EventBus registration is paired across inCreate and inDestroy, and event code
 * 113 closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.SoftKeyBoardUtil;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.RegisterUserBean;
import com.lornebex.ixdalio.teacher.data.bean.SchoolBean;
import com.lornebex.ixdalio.teacher.data.bean.UserInfoBean;
import com.lornebex.ixdalio.teacher.frame.listener.TextWatcherImpl;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetSchools;
import com.lornebex.ixdalio.teacher.presenter.dialog.SetSchoolNameDialog;
import com.lornebex.ixdalio.teacher.view.activity.SelectSchoolView;
import com.lornebex.ixdalio.teacher.widget.slidebar.PlaceBean;
import com.lornebex.ixdalio.teacher.widget.slidebar.PlaceDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectSchoolActivity extends ActivityPresenter<LoginModel, SelectSchoolView> {

    private SetSchoolNameDialog mSetSchoolNameDialog;
    private RegisterUserBean mRegisterUserBean;
    /**
     * Paging state: resetPageData sets it to page 1 and allows loading more, loadMore advances the
     * page, and onSuccess clears canLoadMore on the last page.
     */
    private boolean canLoadMore;
    private int indexPage;
    /**
     * Page size sent with every getSchools request.
     */
    private static final int pageCount = 20;
    /**
     * These keys and mode values are also read by SelectClassActivity, so both screens share one
     * set of extras.
     */
    public static final String DATA_REGISTER_USER = "register_user_bean";
    public static final String DATA_FROM = "FROM";
    public static final String FROM_REGISTER = "REGISTER";
    public static final String FROM_COMMON = "COMMON";
    private String from;

    private PlaceDialog mPlaceDialog;

    private UserInfoBean mUserInfo;

    public static void newInstance(Activity activity, UserInfoBean userInfo) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userInfo);
        intent.putExtras(bundle);
        intent.putExtra(DATA_FROM, FROM_COMMON);
        activity.startActivity(intent);
    }

    /**
     * Here the bean is put directly into the Intent, not through a Bundle; inCreate still finds it
     * via getExtras under DATA_REGISTER_USER.
     */
    public static void newInstance(Activity activity, RegisterUserBean registerUserBean) {
        Intent intent = new Intent(activity, SelectSchoolActivity.class);
        intent.putExtra(DATA_FROM, FROM_REGISTER);
        intent.putExtra(DATA_REGISTER_USER, registerUserBean);
        activity.startActivity(intent);
    }

    @Override
    public Class<SelectSchoolView> getRootViewClass() {
        return SelectSchoolView.class;
    }

    @Override
    public Class<LoginModel> getRootModelClass() {
        return LoginModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        from = getIntent().getStringExtra(DATA_FROM);
        getViewRef().setTitle(from);
        if (FROM_REGISTER.equals(from)) {
            mRegisterUserBean = (RegisterUserBean) getIntent().getExtras().getSerializable(DATA_REGISTER_USER);
        } else {
            // In common mode the current school name is shown first; mUserInfo stays null in
            // register mode.
            mUserInfo = (UserInfoBean) getIntent().getExtras().getSerializable("USER_INFO");
            getViewRef().setSelectedSchoolName(mUserInfo.schoolName);
        }

        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.tv_title_right,
                R.id.ll_select_place, R.id.ll_select_school, R.id.iv_help});

        // Any editor action closes the keyboard and clears focus; returning true consumes the
        // action.
        getViewRef().getSelectedSchoolNameEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                SoftKeyBoardUtil.closeInputMethod(getContext());
                getViewRef().getSelectedSchoolNameEditText().clearFocus();
                return true;
            }
        });
        getViewRef().getSelectedSchoolNameEditText().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Non-empty text reloads the list only when all three region levels are set and
                // the text differs from the selected row's name. For example, if row "A" is
                // selected and the field reads "A", nothing is requested. With no row selected
                // (position -1), the compared name is "".
                if (!TextUtils.isEmpty(s)) {
                    if (mPlaceDialog != null && mPlaceDialog.getCurProvince() != null && mPlaceDialog.getCurCity() != null && mPlaceDialog.getCurTown() != null) {
                        SchoolBean selectedSchool = getViewRef().getSchoolAdapter().getSelectPosition() == -1 ? null
                                : (SchoolBean) getViewRef().getSchoolAdapter().getItem(getViewRef().getSchoolAdapter().getSelectPosition());
                        String selectedSchoolName = selectedSchool == null ? "" : selectedSchool.name;
                        if (TextUtils.equals(selectedSchoolName, s.toString())) {
                            return;
                        }
                        getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                    }
                } else {
                    // Clearing the field shows the empty layout, then reloads the list for the
                    // region if it is complete.
                    getViewRef().getStateView().showEmptyLayout();
                    if (mPlaceDialog != null && mPlaceDialog.getCurProvince() != null && mPlaceDialog.getCurCity() != null && mPlaceDialog.getCurTown() != null) {
                        getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                    }
                }
                // Every edit clears the manual-input flag, so typed text only counts on "next"
                // once the manual-name dialog sets the flag again.
                getViewRef().setControlInputContent(false);
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // Pulling up for more goes to loadMore, which reads the region from mPlaceDialog directly,
        // so it relies on a region already being chosen.
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * onSuccess may turn canLoadMore off again from the response paging.
     */
    private void resetPageData() {
        indexPage = 1;
        canLoadMore = true;
    }

    private void loadMore() {
        if (canLoadMore) {
            // For example, after page 1 the next call asks for page 2 of 20 items with the current
            // search text.
            indexPage++;
            getModelRef().getSchools(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id,
                    getViewRef().getSearchNameCondition(), indexPage, pageCount);
        } else {
            // Stops further load-more attempts in the refresh layout.
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Clears the list, returns to page 1 and searches with the field's current condition; every
     * fresh search goes through here.
     */
    private void getPageData(String provinceId, String cityId, String townId) {
        getViewRef().getSchoolAdapter().refreshData();
        resetPageData();
        getModelRef().getSchools(provinceId, cityId, townId, getViewRef().getSearchNameCondition(), indexPage, pageCount);
    }

    @Subscribe
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 113:
                finish();
                break;
        }
    }

    @Override protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unRegister(this);
    }

    // 选择地区
    private void showPlaceDialog() {
        // Created lazily and then kept, so its current province, city and town remain available to
        // the other methods.
        if (mPlaceDialog == null) {
            mPlaceDialog = new PlaceDialog();
            mPlaceDialog.setCallBack(new PlaceDialog.CallBack() {
                @Override
                public void setPlace(PlaceBean province, PlaceBean city, PlaceBean town, String result) {
                    // A new region clears the school name and loads page 1 for that region.
                    getViewRef().setSelectedPlaceName(result);
                    getViewRef().setSelectedSchoolName("");
                    getViewRef().showSchoolList(2);
                    getPageData(province.id, city.id, town.id);
                }
            });
        }
        // Prevents showing the same dialog twice.
        if (!mPlaceDialog.isShowing()) {
            mPlaceDialog.show(getSupportFragmentManager());
        }
    }

    private void showSetSchoolNameDialog() {
        if (mSetSchoolNameDialog == null) {
            mSetSchoolNameDialog = new SetSchoolNameDialog();
            mSetSchoolNameDialog.setCallback(new SetSchoolNameDialog.Callback() {
                @Override public void callback(String input) {
                    getViewRef().setSelectedSchoolName(input);
                    // The flag is set after the name, so if writing the name changes the field,
                    // the watcher's reset does not undo it.
                    getViewRef().setControlInputContent(true);
                    getViewRef().showSchoolList(2);
                    if (mPlaceDialog != null && mPlaceDialog.getCurProvince() != null && mPlaceDialog.getCurCity() != null && mPlaceDialog.getCurTown() != null) {
                        getPageData(mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id, mPlaceDialog.getCurTown().id);
                    }
                }
            });
        }
        if (!mSetSchoolNameDialog.isShowing()) {
            mSetSchoolNameDialog.show(getSupportFragmentManager());
        }
    }

    @Override public <T> void onSuccess(T data) {
        if (data instanceof ResponseGetSchools) {
            ResponseGetSchools responseGetSchools = (ResponseGetSchools) data;
            List<SchoolBean> items;

            // A null data, a null list or an empty list all give an empty list and leave
            // canLoadMore as it was. canLoadMore only changes when a non-empty list comes with
            // paging: isLastPage true sets it false, so the next loadMore ends with no more data.
            if (responseGetSchools.data == null) {
                items = new ArrayList<>();
            } else if (responseGetSchools.data.list == null) {
                items = new ArrayList<>();
            } else if (responseGetSchools.data.list.isEmpty()) {
                items = new ArrayList<>();
            } else {
                items = responseGetSchools.data.list;
                if (responseGetSchools.data.paging != null) {
                    canLoadMore = !responseGetSchools.data.paging.isLastPage;
                }
            }
            // Only the first page clears the adapter before the data is set; later pages do not
            // clear it.
            if (indexPage == 1) {
                getViewRef().getSchoolAdapter().refreshData();
            }
            getViewRef().setData(canLoadMore, items);
        } else if (data instanceof String) {
            // The model reports a finished school update as this string; the screen then closes.
            if ("Update_Register_Success".equals(data)) {
                finish();
            }
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // Focus is cleared on every click before it is handled.
        getViewRef().clearFocus();
        switch (v.getId()) {
            case R.id.iv_title_back://返回，注册流程中不处理
                // Back does nothing in the register flow.
                if (!FROM_REGISTER.equals(from)) {
                    finish();
                }
                break;
            case R.id.ll_select_place://选择地区
                showPlaceDialog();
                break;
            case R.id.iv_help://手动填写学校名称
                SoftKeyBoardUtil.closeInputMethod(getContext());
                showSetSchoolNameDialog();
                break;
            case R.id.tv_title_right://下一步
                // A school picked from the list wins. Otherwise the trimmed text is used only if
                // the manual-input flag is set and the text is non-empty, and it becomes a new
                // SchoolBean holding just the name.
                SchoolBean selectedSchool = getViewRef().getSelectedSchool();
                if (selectedSchool == null) {
                    String s = getViewRef().getSelectedSchoolNameEditText().getText().toString().trim();
                    if (!getViewRef().controlInputContent()) {
                        UICToast.instance().showNormalToast("请选择学校！");
                        return;
                    }
                    if (TextUtils.isEmpty(s)) {
                        UICToast.instance().showNormalToast("请选择学校！");
                        return;
                    } else {
                        selectedSchool = new SchoolBean();
                        selectedSchool.name = s;
                    }
                }
                // A complete region is required in both flows.
                if (mPlaceDialog == null || mPlaceDialog.getCurProvince() == null || mPlaceDialog.getCurCity() == null || mPlaceDialog.getCurTown() == null) {
                    UICToast.instance().showNormalToast("请选择地区！");
                    return;
                }
                if (FROM_REGISTER.equals(from)) {
                    mRegisterUserBean.school = selectedSchool;

                    // A manually entered name can be set before any place is chosen, so the
                    // place is checked above before it is read here.
                    mRegisterUserBean.province = mPlaceDialog.getCurProvince();
                    mRegisterUserBean.city = mPlaceDialog.getCurCity();
                    mRegisterUserBean.town = mPlaceDialog.getCurTown();
                    SelectClassActivity.newInstance(SelectSchoolActivity.this, mRegisterUserBean);
                } else {
                    // Sends the region ids and the school's id and name; for a typed name the bean
                    // is new, so only its name was set. The result arrives in onSuccess.
                    RequestUpdateUserRegisterOrgInfo request = RequestUpdateUserRegisterOrgInfo.getUpdateSchool(
                            mPlaceDialog.getCurProvince().id, mPlaceDialog.getCurCity().id,
                            mPlaceDialog.getCurTown().id, selectedSchool.id, selectedSchool.name, mUserInfo
                    );
                    getModelRef().updateUserRegisterOrgInfo(request);
                }
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
