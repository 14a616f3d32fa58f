/*
 * Shows the detail view for one checkpoint, passed as a serializable "DATA" extra. The title is
 * the bean's className, and the view builds its tabs from the bean. Clicks on the four tab
 * containers switch the view to tab index 0 to 3.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyReadDataInfoView;

/**
 * 班级领读-闯关数据查看详情
 */
public class CompanyReadDataInfoActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadDataInfoView> {
    private AccompanyReadCheckPointBean mCheckPointBean;

    public static void newInstance(Context context, AccompanyReadCheckPointBean accompanyReadCheckPointBean) {
        Intent intent = new Intent(context, CompanyReadDataInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", accompanyReadCheckPointBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadDataInfoView> getRootViewClass() {
        return AccompanyReadDataInfoView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // When launched from CompanyReadCheckPointListActivity, the bean already holds the plan's
        // task id, class id and class name.
        mCheckPointBean = (AccompanyReadCheckPointBean) getIntent().getExtras().getSerializable("DATA");
        getViewRef().setTitle(mCheckPointBean.className);
        getViewRef().initTab(mCheckPointBean);
        // The back view and all four tab containers route their clicks to onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.rl_tab_1, R.id.rl_tab_2, R.id.rl_tab_3, R.id.rl_tab_4});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            // rl_tab_1 to rl_tab_4 map in order to checkTab indexes 0 to 3.
            case R.id.rl_tab_1:
                getViewRef().checkTab(0);
                break;
            case R.id.rl_tab_2:
                getViewRef().checkTab(1);
                break;
            case R.id.rl_tab_3:
                getViewRef().checkTab(2);
                break;
            case R.id.rl_tab_4:
                getViewRef().checkTab(3);
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    /**
     * Any model response is ignored; the screen's content comes only from the Intent extra.
     */
    @Override
    public <T> void onSuccess(T model) {

    }
}
