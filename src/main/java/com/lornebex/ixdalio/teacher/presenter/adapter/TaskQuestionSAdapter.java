/*
 * Shows a checkable list of task questions and tracks which ones the user has chosen. Selection is
 * kept in two places. selectedMap, keyed by question id, decides each checkbox's state. selectList
 * holds the chosen beans returned by getSelectedData and counted for ItemSelectCallBack. Tapping a
 * row's content area or any of its answer options toggles that question through
 * notifySelectedItemS, which updates both structures together. Callers can preload the selection
 * with setSelectedList or setSelectedItemList before rows are bound.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionItemBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskQuestionSAdapter extends AdapterPresenter<TaskQuestionBean> {


    /**
     * Maps question id to selected flag; only true is ever stored, and deselecting removes the
     * key.
     */
    private ArrayMap<String, Boolean> selectedMap = new ArrayMap<>();
    /**
     * Chosen question beans; its size is the count passed to itemSelectCallBack after each toggle.
     */
    private List<TaskQuestionBean> selectList = new ArrayList<>();
    private ItemSelectCallBack itemSelectCallBack;

    public TaskQuestionSAdapter(Context context, ItemSelectCallBack itemSelectCallBack) {
        super(context);
        this.itemSelectCallBack = itemSelectCallBack;
    }


    /**
     * Rebuilds only the id map from the given ids; selectList is not touched by this call, so
     * getSelectedData and the reported count do not include ids loaded here.
     */
    public void setSelectedList(List<String> whichChoiceQuestionIdList) {
        selectedMap.clear();
        for (String qId : whichChoiceQuestionIdList) {
            selectedMap.put(qId, true);
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so later toggles add to and remove from
     * that same list. It then rebuilds the id map from each bean's question id.
     */
    public void setSelectedItemList(List<TaskQuestionBean> whichChoiceQuestionIdList) {
        selectList = whichChoiceQuestionIdList;
        if (selectedMap == null) {
            selectedMap = new ArrayMap<>();
        } else {
            selectedMap.clear();
        }
        for (TaskQuestionBean qId : whichChoiceQuestionIdList) {
            selectedMap.put(qId.getQuestionId(), true);
        }
    }

    /**
     * Returns a new list, so callers cannot change the map through it; the order follows
     * ArrayMap's internal key order, not the order of selection.
     */
    public List<String> getSelectedIds() {
        return new ArrayList<>(selectedMap.keySet());
    }


    /**
     * Empty ids are logged and count as unselected. The null check avoids unboxing a missing
     * entry, so an unknown id also gives false.
     */
    private boolean isItemSelected(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            Log.e("test", "数据存在问题，问题id为空");
            return false;
        }
        if (selectedMap.get(questionId) == null) {
            return false;
        }
        return selectedMap.get(questionId);
    }


    /**
     * Keeps the map and selectList in step: selecting adds the bean to both, while deselecting
     * removes the key and every list entry with the same id.
     */
    private void notifySelectedItemS(TaskQuestionBean taskQuestionBean, boolean isSelected) {
        if (isSelected) {
            selectedMap.put(taskQuestionBean.getQuestionId(), true);
            selectList.add(taskQuestionBean);
        } else {
            selectedMap.remove(taskQuestionBean.getQuestionId());
            removeDataFromList(taskQuestionBean);
        }
    }


    /**
     * Uses the iterator's remove so entries can be dropped while walking the list; ids are
     * compared with equals, so the bean passed in need not be the same object as the stored one.
     */
    private void removeDataFromList(TaskQuestionBean taskQuestionBean) {
        Iterator<TaskQuestionBean> it = selectList.iterator();
        while (it.hasNext()) {
            TaskQuestionBean value = it.next();
            if (taskQuestionBean.getQuestionId().equals(value.getQuestionId())) {
                it.remove();
            }
        }
    }


    public List<TaskQuestionBean> getSelectedData() {
        return selectList;
    }

    /**
     * Appends to the data already held rather than replacing it; an empty list returns at once
     * with no refresh.
     */
    @Override
    public void setData(List<TaskQuestionBean> list) {
        if (list.isEmpty()) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public class TaskQuestionSViewHolder extends BaseViewHolder<TaskQuestionBean> {

        private CheckBox checkBox;
        private TextView tvTitle;
        private TextView tvDigest;
        private RecyclerView recyclerView;
        private TextView tvAnswer;
        private TextView tvCapacity;
        private RelativeLayout rlContent;


        public TaskQuestionSViewHolder(ViewGroup parent, int resource, int viewType) {
            super(parent, resource, viewType);
        }

        @Override
        protected void initView() {
            checkBox = (CheckBox) get(R.id.check_box);
            tvTitle = (TextView) get(R.id.tv_question_title);
            tvDigest = (TextView) get(R.id.tv_digest);
            recyclerView = (RecyclerView) get(R.id.recycler_view_answers);
            tvAnswer = (TextView) get(R.id.tv_correct_answer);
            tvCapacity = (TextView) get(R.id.tv_capacity);
            rlContent = (RelativeLayout) get(R.id.rl_content_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        @Override
        public void setData(TaskQuestionBean data) {
            if (TextUtils.isEmpty(data.getBookdigestText())) {
                tvDigest.setVisibility(View.GONE);
            } else {
                tvDigest.setVisibility(View.VISIBLE);
                tvDigest.setText(data.getBookdigestText());
            }
            // A new options adapter is made on every bind, so a recycled row neither shows old
            // options nor keeps the click listener registered for its previous question.
            answerSAdapter = new AnswerSAdapter(getContext());
            recyclerView.setAdapter(answerSAdapter);
            answerSAdapter.setData(data.getOptionList());

            tvAnswer.setText(data.getCorrectAnswer());
            tvCapacity.setText(data.getResearchDimension());
            // The checkbox is set from the map rather than from the holder, so a recycled row
            // shows the state of the question it now holds.
            checkBox.setChecked(isItemSelected(data.getQuestionId()));


            // Toggles from the map's state, not the checkbox's own. An unselected question "q1"
            // becomes checked, is added to both the map and selectList, and the callback then
            // receives the new selectList size, such as 1.
            View.OnClickListener clickListener = view -> {
                if (isItemSelected(data.getQuestionId())) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                notifySelectedItemS(data, checkBox.isChecked());
                itemSelectCallBack.itemSelectedCount(selectList.size());
            };
            rlContent.setOnClickListener(clickListener);
            // Tapping an option row runs the same toggle as tapping the content area, so touching
            // any option selects or deselects the whole question.
            answerSAdapter.addOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(BaseViewHolder viewHolder, int position) {
                    super.onClick(viewHolder, position);
                    if (isItemSelected(data.getQuestionId())) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    notifySelectedItemS(data, checkBox.isChecked());
                    itemSelectCallBack.itemSelectedCount(selectList.size());
                }
            });
        }


        /**
         * Builds the numbered title with the type label: position 0 with getIsChoices() 1 gives
         * "1. 【多选题】 " plus the content. It then fills the other views and the checkbox through
         * setData(TaskQuestionBean).
         */
        public void setData(int position) {
            TaskQuestionBean questionBean = mData.get(position);
            String question = (position + 1) + ". ";
            if (questionBean.getIsChoices() == 0) {
                question += "【单选题】 ";
            } else {
                question += "【多选题】 ";
            }
            question += questionBean.getContent();
            tvTitle.setText(question);
            setData(mData.get(position));


        }


        private AnswerSAdapter answerSAdapter;
    }


    /**
     * Casts to the only holder type doCreateViewHolder creates, and binds by position so the title
     * number can be built.
     */
    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((TaskQuestionSViewHolder) holder).setData(position);
    }


    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskQuestionSViewHolder(parent, R.layout.item_task_questions, viewType);
    }

    /**
     * Read-only list of one question's options; each row shows order number and content, so order
     * 2 with content "text" shows "2. text".
     */
    public static class AnswerSAdapter extends AdapterPresenter<TaskQuestionItemBean> {

        public AnswerSAdapter(Context context) {
            super(context);
        }


        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerSViewHolder(parent, R.layout.item_question_answers, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder holder, int position) {
            holder.setData(mData.get(position));
        }


        public class AnswerSViewHolder extends BaseViewHolder<TaskQuestionItemBean> {


            private TextView tvAnswer;

            public AnswerSViewHolder(ViewGroup parent, int resource, int viewType) {
                super(parent, resource, viewType);
            }

            @Override
            protected void initView() {
                tvAnswer = (TextView) get(R.id.tv_question_answer);
            }

            @Override
            public void setData(TaskQuestionItemBean taskQuestionItemBean) {
                tvAnswer.setText(taskQuestionItemBean.getOrderNo() + ". " + taskQuestionItemBean.getContent());
            }
        }
    }


    /**
     * Receives the size of the selected list after each toggle.
     */
    public interface ItemSelectCallBack {
        void itemSelectedCount(int count);

    }

}
