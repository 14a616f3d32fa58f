package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ComPreviewCheckPointBean;
import com.lornebex.ixdalio.teacher.presenter.adapter.ComReadProgressItemNewAdapter;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plan progress of an accompany-read plan: the book and each checkpoint with its push date and
 * state, as previewed.
 */
public class ComReadProgressDialog extends BaseDialog {

    private List<ComPreviewCheckPointBean> mDataList = new ArrayList<>();
    private String mBookName;
    private String mBookAuthor;

    /**
     * Set before show; the list is copied, so later changes to the caller's list are not shown.
     */
    public void setDataList(List<ComPreviewCheckPointBean> dataList, String bookName, String bookAuthor) {
        // dataList must not be null. createDialog reads these fields, so this call must come
        // before the dialog is created.
        mDataList = new ArrayList<>(dataList);
        mBookName = bookName;
        mBookAuthor = bookAuthor;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_com_read_progress, null);
        ((TextView) view.findViewById(R.id.tv_book_name)).setText(String.format("《%s》", mBookName));
        ((TextView) view.findViewById(R.id.tv_book_author)).setText(mBookAuthor);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ComReadProgressItemNewAdapter adapter = new ComReadProgressItemNewAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The adapter gets the copy made in setDataList, not the caller's list.
        adapter.resetData(mDataList);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        Dialog dialog = getBaseDialog(view);
        // Unlike the other task dialogs, back and outside taps close this one: it only shows data.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public int getWindowWidth() {
        // Screen width less 48dp. For example, 1080px at density 3 gives 1080 - 144 = 936px.
        return displayMetrics.widthPixels - UICDisplayTool.dp2Px(48);
    }
}
