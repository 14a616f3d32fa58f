/*
 * Four fixed tabs, each a RelativeLayout holding a name and an underline, are grouped into
 * ViewHolders in tab order. addData fills the tab names from a list of exactly four
 * CompanyReadTabBean and wires the clicks. initTab selects a tab by gradeAreaType without
 * notifying the listener, while a click selects the tab and then calls the listener with that
 * tab's gradeAreaType. resetTabClickStatus is the one place that moves the highlight and updates
 * currentClickPosition, which both paths share.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadTabBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyReadTabLayout extends LinearLayout {

    private RelativeLayout rl1;
    private TextView tvName1;
    private View vLine1;
    private RelativeLayout rl2;
    private TextView tvName2;
    private View vLine2;
    private RelativeLayout rl3;
    private TextView tvName3;
    private View vLine3;
    private RelativeLayout rl4;
    private TextView tvName4;
    private View vLine4;

    /**
     * Set only by addData when it receives four entries. initTab reads it, so a successful addData
     * call must come first.
     */
    private List<CompanyReadTabBean> list;
    private ClickItemListener listener;

    /**
     * Index of the highlighted tab, or -1 before any selection.
     */
    private int currentClickPosition;

    private List<ViewHolder> viewHolders = new ArrayList<>();

    public CompanyReadTabLayout(Context context) {
        super(context);
        initView();
    }

    public CompanyReadTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CompanyReadTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // For the first tab the ids are tv_name and select_tab_line, with no suffix, unlike the
        // other three tabs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_company_read_tab, null);
        addView(view);
        rl1 = view.findViewById(R.id.rl_1);
        tvName1 = view.findViewById(R.id.tv_name);
        vLine1 = view.findViewById(R.id.select_tab_line);
        rl2 = view.findViewById(R.id.rl_2);
        tvName2 = view.findViewById(R.id.tv_name_2);
        vLine2 = view.findViewById(R.id.select_tab_line_2);
        rl3 = view.findViewById(R.id.rl_3);
        tvName3 = view.findViewById(R.id.tv_name_3);
        vLine3 = view.findViewById(R.id.select_tab_line_3);
        rl4 = view.findViewById(R.id.rl_4);
        tvName4 = view.findViewById(R.id.tv_name_4);
        vLine4 = view.findViewById(R.id.select_tab_line_4);
        viewHolders.clear();
        viewHolders.add(new ViewHolder(tvName1, vLine1, rl1));
        viewHolders.add(new ViewHolder(tvName2, vLine2, rl2));
        viewHolders.add(new ViewHolder(tvName3, vLine3, rl3));
        viewHolders.add(new ViewHolder(tvName4, vLine4, rl4));
        // -1 means no tab is highlighted, so the first resetTabClickStatus has nothing to clear.
        currentClickPosition = -1;
    }

    static class ViewHolder {
        public TextView tvName;
        public View vLine;
        public RelativeLayout rl;

        public ViewHolder(TextView tvName, View vLine, RelativeLayout rl) {
            this.tvName = tvName;
            this.vLine = vLine;
            this.rl = rl;
        }
    }

    public void addData(List<CompanyReadTabBean> list, ClickItemListener listener) {
        // A list of any other size is ignored entirely: the names, the clicks and the stored list
        // all stay as they were.
        if (list.size() == 4) {
            this.list = list;
            this.listener = listener;

            // Every tab is drawn unselected here, but currentClickPosition is left unchanged.
            for (int i = 0; i < viewHolders.size(); i++) {
                final ViewHolder holder = viewHolders.get(i);
                holder.tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                holder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.vLine.setVisibility(View.INVISIBLE);
                holder.tvName.setText(list.get(i).name);
                final int index = i;
                holder.rl.setOnClickListener(new OnSingleClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already selected neither redraws anything nor
                        // calls the listener.
                        if (index == currentClickPosition) {
                            return;
                        }
                        resetTabClickStatus(index);
                        // Uses the listener and list parameters of this addData call, captured by
                        // the click handler.
                        listener.click(list.get(index).gradeAreaType);
                    }
                }));
            }
        }
    }

    public void initTab(int gradeAreaType) {
        // If several entries have type 0, the last one wins; if none does, index 0 is used. For
        // example, types 1, 0, 2, 0 with a request for 5 select index 3.
        int defaultPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            CompanyReadTabBean bean = list.get(i);
            if (bean.gradeAreaType == gradeAreaType) {
                resetTabClickStatus(i);
                return;
            } else if (bean.gradeAreaType == 0) {
                defaultPosition = i;
            }
        }
        //没有匹配的类型时，选中类型为 0 的位置
        resetTabClickStatus(defaultPosition);
    }

    private void resetTabClickStatus(int currentClickPosition) {
        // The range check skips the clearing step while nothing is selected yet (-1).
        if (this.currentClickPosition >= 0 && this.currentClickPosition < 4) {
            viewHolders.get(this.currentClickPosition).tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            viewHolders.get(this.currentClickPosition).tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolders.get(this.currentClickPosition).vLine.setVisibility(View.INVISIBLE);
        }
        // The new index is not range checked; it must be 0 to 3 to index viewHolders.
        viewHolders.get(currentClickPosition).tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher));
        viewHolders.get(currentClickPosition).tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolders.get(currentClickPosition).vLine.setVisibility(View.VISIBLE);
        this.currentClickPosition = currentClickPosition;
    }

    /**
     * Receives the gradeAreaType of a tab the user newly selects.
     */
    public interface ClickItemListener {
        void click(int gradeAreaType);
    }

}
