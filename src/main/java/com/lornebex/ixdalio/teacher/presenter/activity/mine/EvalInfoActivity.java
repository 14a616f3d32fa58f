/*
 * Shows one evaluation's students for a class and lets the teacher open reports and send a
 * reminder. newInstance packs evalId, classId, status, evalNum and allNum into the intent.
 * inCreate reads them back, sets up the view by status and requests the student list, which
 * onSuccess hands to the view. Tapping a student opens that student's report only when it exists.
 * The remind button calls studentSupervise and toasts the result. The report button opens the
 * class report either directly or through ShowEvalReportDialog.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.EvalInfoStuListBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.EvalInfoModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseBoolean;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvalStudentList;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.dialog.ShowEvalReportDialog;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.EvalInfoView;

public class EvalInfoActivity extends ActivityPresenter<EvalInfoModel, EvalInfoView> {

    /**
     * Copied from the intent extras in inCreate and used by every later request and report URL.
     */
    String evalId, classId;
    /**
     * status steers the view setup and whether the report dialog appears; evalNum and allNum are
     * compared to decide on the dialog and are shown in it.
     */
    int status, evalNum, allNum;

    public static void newInstance(Context context, String evalId, String classId, int status, int evalNum, int allNum) {
        Intent evalInfoIntent = new Intent(context, EvalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("evalId", evalId);
        bundle.putString("classId", classId);
        bundle.putInt("status", status);
        bundle.putInt("evalNum", evalNum);
        bundle.putInt("allNum", allNum);
        evalInfoIntent.putExtras(bundle);
        context.startActivity(evalInfoIntent);
    }

    @Override
    public Class<EvalInfoView> getRootViewClass() {
        return EvalInfoView.class;
    }

    @Override
    public Class<EvalInfoModel> getRootModelClass() {
        return EvalInfoModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Relies on the extras bundle that newInstance supplies; getInt gives 0 for any missing
        // int key.
        evalId = getIntent().getExtras().getString("evalId");
        classId = getIntent().getExtras().getString("classId");
        status = getIntent().getExtras().getInt("status");
        evalNum = getIntent().getExtras().getInt("evalNum");
        allNum = getIntent().getExtras().getInt("allNum");
        getViewRef().notifyViewsByStatus(status);
        getModelRef().getEvalInfo(evalId, classId);
        bindClickListener(new int[]{R.id.iv_title_back, R.id.tv_eval_info_supervise, R.id.btn_eval_info_show_report});
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                EvalInfoStuListBean bean = getViewRef().getAdapter().getItem(position);
                // isExam == 1 marks a student whose report can be opened; taps on other rows do
                // nothing.
                if (bean.isExam == 1) {
                    // The report URL is built from the student's evalUserId and this evaluation's
                    // evalId.
                    String pathUrl = WebUrlManager.getEvalReportByUser(bean.evalUserId, evalId);

                    EasyWebActivity.newInstance(getContext(), pathUrl);
                }
            }
        });
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseEvalStudentList) {
            ResponseEvalStudentList re = (ResponseEvalStudentList) data;
            // status is passed along with the list so the view can show the rows for this
            // evaluation state.
            getViewRef().setEvalInfoBeanList(re.data, status);
        } else if (data instanceof ResponseBoolean) {
            ResponseBoolean re = (ResponseBoolean) data;
            // Only code 200 counts as success; any other code shows the failure toast.
            if (re.code == 200) {
                UICToast.instance().showNormalToast("督促成功");
            } else {
                UICToast.instance().showNormalToast("督促失败");
            }
        }
    }

    /**
     * Returns false when every student has been evaluated or status is 2. For example, evalNum 18,
     * allNum 20, status 1 gives true and the dialog is shown. evalNum 20, allNum 20 gives false
     * and the report opens at once.
     */
    private boolean canShowReportDialog() {
        if (evalNum == allNum) {
            return false;
        }
        if (status == 2) {
            return false;
        }
        return true;
    }

    private void showDialog() {
        if (canShowReportDialog()) {
            // The dialog gets both counts; its callback opens the same class report as the direct
            // path and then dismisses the dialog.
            ShowEvalReportDialog dialog = new ShowEvalReportDialog(evalNum, allNum);
            dialog.setCallback(new ShowEvalReportDialog.Callback() {
                @Override
                public void onCall() {
                    String pathUrl = WebUrlManager.getEvalReportByClass(classId, evalId);
                   EasyWebActivity.newInstance(getContext(), pathUrl);
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager());
        } else {
            String pathUrl = WebUrlManager.getEvalReportByClass(classId, evalId);
            EasyWebActivity.newInstance(getContext(), pathUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_eval_info_supervise:
                // Each button tap records its event id in both MobRecord and LogWriter before
                // acting.
                MobRecord.getInstance().onEventApp(new MobLogBean("3429"));
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3429"));
                getModelRef().studentSupervise(evalId, classId);
                break;
            case R.id.btn_eval_info_show_report:
                MobRecord.getInstance().onEventApp(new MobLogBean("3430"));
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3430"));
                showDialog();
                break;
        }
    }
}
