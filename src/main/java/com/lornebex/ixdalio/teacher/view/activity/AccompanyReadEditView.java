/*
 * Screen view for creating or editing a companion-reading plan: it shows the chosen book, the
 * class picker, start and push times, and two preset-or-custom choices for reading speed and daily
 * reading time. The presenter must call setDataByNewOrEdit first, because almost every later step
 * reads or writes the shared mContentBean it stores. The setters write each choice straight into
 * that bean as well as onto the screen. getSubmitContent and getSubmitContentPreview then build a
 * fresh bean from it and from the push-time text, returning null after a toast when something
 * required is missing.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.help.BoundInputValueHelper;
import com.app.base.tool.StatusBarTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.ChineseNumberUtil;
import com.app.base.util.SoftKeyBoardListenerUtil;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.contract.CompanyReadEditContract;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadEditActivity;
import com.lornebex.ixdalio.teacher.presenter.adapter.AccompanyReadClassAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskEditedClassAdapter;
import com.lornebex.ixdalio.teacher.util.view.CustomEllipsizeEndStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the contract's view side; the ButterKnife fields below are bound from the layout
 * returned by getRootViewId.
 */
public class AccompanyReadEditView extends BaseView implements CompanyReadEditContract.IView {
    @BindView(R.id.recycler_task_class)
    RecyclerView recyclerViewTaskClass;
    @BindView(R.id.et_read_speed)
    EditText etReadSpeed;
    @BindView(R.id.et_read_time)
    EditText etDailyReadTime;
    @BindView(R.id.ll_book_name)
    LinearLayout llBookName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.iv_info_open)
    ImageView ivInfoOpen;
    @BindView(R.id.tv_push_start_time)
    TextView tvPushStartTime;
    @BindView(R.id.iv_push_info_open)
    ImageView ivPushInfoOpen;
    @BindView(R.id.btn_change_book)
    Button btnChangeBook;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_check_points_number)
    TextView tvCheckPointNumber;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.ll_read_time_custom)// 自定义-阅读时间
    LinearLayout llDailyReadTimeCustom;
    @BindView(R.id.ll_read_speed_custom)// 自定义-阅读速度
    LinearLayout llReadSpeedCustom;

    /**
     * Used for picking classes in new plans; mTaskEditedClassAdapter shows fixed classes in edit
     * mode, and both are set on the same RecyclerView.
     */
    private AccompanyReadClassAdapter mTaskClassAdapter;
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    private OnResetPreviewQusCallback mOnResetPreviewQusCallback;
    private int mFrom;
    /**
     * Shared plan state. It is assigned in setDataByNewOrEdit and then read and written by the
     * setters and submit builders, all of which dereference it without a null check (apart from
     * the valueType 2 callbacks).
     */
    private AccompanyReadContentBean mContentBean;
    private BoundInputValueHelper readSpeedBoundHelper;// 阅读速度
    private BoundInputValueHelper dailyReadTimeBoundHelper;// 每次阅读时间
    /**
     * Radio-style indicators; the last icon of each array stands for the custom choice whose input
     * row is shown or hidden.
     */
    private ImageView[] ivReadSpeedArr;// 阅读速度 - 图标
    private ImageView[] ivDailyReadTimeArr;// 每次阅读时间 - 图标


    public void setOnResetPreviewQusCallback(OnResetPreviewQusCallback onResetPreviewQusCallback) {
        this.mOnResetPreviewQusCallback = onResetPreviewQusCallback;
    }


    @Override
    protected int getRootViewId() {
        return R.layout.activity_accompany_read_plan_edit;
    }


    @Override
    protected void initView() {
        // Themes the status bar to the teacher colour with light icons (dark mode off).
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTeacher));
        StatusBarTool.getInstance().setStatusBarMode(mActivity, false);

        // Looked up by id from the activity rather than bound, so these arrays exist only after
        // initView.
        this.ivReadSpeedArr = new ImageView[]{
                (ImageView) mActivity.findViewById(R.id.iv_read_speed_1),
                (ImageView) mActivity.findViewById(R.id.iv_read_speed_2),
                (ImageView) mActivity.findViewById(R.id.iv_read_speed_3),
        };
        this.ivDailyReadTimeArr = new ImageView[]{
                (ImageView) mActivity.findViewById(R.id.iv_read_time_1),
                (ImageView) mActivity.findViewById(R.id.iv_read_time_2),
                (ImageView) mActivity.findViewById(R.id.iv_read_time_3),
                (ImageView) mActivity.findViewById(R.id.iv_read_time_4),
        };
        // Keeps the speed editor within 100 to 1000 and reports back through valueType codes, each
        // handled in its own branch below.
        readSpeedBoundHelper = new BoundInputValueHelper(etReadSpeed, 100, 1000, new BoundInputValueHelper.ValueSetCallback() {
            @Override
            public void valueSet(int value, int valueType) {
                // Codes 0 and 3 both select the custom slot, because isLookupIndex true skips the
                // preset search. Code 3 also shows the range toast first.
                if (valueType == 0) {
                    setReadSpeed(value, true, false);
                } else if (valueType == 3) {
                    UICToast.instance().showNormalToast("请输入100~1000的正整数");
                    setReadSpeed(value, true, false);
                } else if (valueType == 2) {
                    // Code 2 only writes the value into the bean and the editor without changing
                    // which icon is checked; it is ignored before any plan data exists.
                    if (mContentBean == null) {
                        return;
                    }

                    mContentBean.readSpeed = value;
                    etReadSpeed.setText(String.valueOf(value));
                    etReadSpeed.setSelection(etReadSpeed.getText().length());
                }
            }
        });
        // Same pattern as the speed helper, with a 15 to 240 range, writing readTimes instead of
        // readSpeed.
        dailyReadTimeBoundHelper = new BoundInputValueHelper(etDailyReadTime, 15, 240, new BoundInputValueHelper.ValueSetCallback() {
            @Override
            public void valueSet(int value, int valueType) {
                if (valueType == 0) {
                    setDailyReadTime(value, true, false);
                } else if (valueType == 3) {
                    UICToast.instance().showNormalToast("请输入15~240的正整数");
                    setDailyReadTime(value, true, false);
                } else if (valueType == 2) {
                    if (mContentBean == null) {
                        return;
                    }

                    mContentBean.readTimes = value;
                    etDailyReadTime.setText(String.valueOf(value));
                    etDailyReadTime.setSelection(etDailyReadTime.getText().length());
                }
            }
        });
        SoftKeyBoardListenerUtil.setListener(mActivity, new SoftKeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Dropping focus from both editors when the keyboard hides lets each helper finish
                // handling its pending input.
                dailyReadTimeBoundHelper.clearFocus();
                readSpeedBoundHelper.clearFocus();
            }
        });

        // Seeds both editors with their lower bounds so the custom branches, which parse the
        // editor text, have a number to read before any data arrives.
        etDailyReadTime.setText(String.valueOf(15));
        etReadSpeed.setText(String.valueOf(100));
    }


    public void setFromType(int from) {
        TextView tvSubmit = mActivity.findViewById(R.id.tv_submit);
        TextView tvTitle = mActivity.findViewById(R.id.tv_title);
        // EDIT uses the edit title, NEW and NEW_H5 share the publish title, and any other mode
        // hides both title and submit.
        this.mFrom = from;
        if(from == CompanyReadEditActivity.EDIT) {
            tvTitle.setText("编辑伴读计划");
            tvSubmit.setText("发布伴读计划");
        } else if(CompanyReadEditActivity.NEW == from || CompanyReadEditActivity.NEW_H5 == from) {
            tvTitle.setText("发布伴读计划");
            tvSubmit.setText("发布伴读计划");
        } else {
            tvTitle.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    // 通过"from类型", 控制相应的UI图标的显示或隐藏
    public void notifyViewsByEdit() {
        // In edit mode the change-book button and the bottom preview are hidden. In other modes
        // preview is shown and the change-book button keeps its current visibility.
        boolean fromEdit;
        if(mFrom == CompanyReadEditActivity.EDIT) {
            fromEdit = true;
        } else {
            fromEdit = false;
        }

        if (fromEdit) {
            btnChangeBook.setVisibility(View.GONE);
        }

        notifyBottomPreviewButton(!fromEdit);
    }

    public void setBookData(AccompanyReadContentBean data) {
        // Copies only the book identity fields, so the plan's speed, times and status survive a
        // book change. When called from setDataByNewOrEdit, data is mContentBean itself, so this
        // is a self-copy.
        mContentBean.bookName = data.bookName;
        mContentBean.bookId = data.bookId;
        mContentBean.author = data.author;
        mContentBean.sumContentsNum = data.sumContentsNum;
        mContentBean.coverUrl = data.coverUrl;
    }

    // 伴读书信息, 在"初始化数据"和"切换到另一本伴读书"时被调用
    public void setBookInfo(AccompanyReadContentBean data) {
        // Updates the bean first, then loads the cover with a fallback drawable on load error and
        // fills the title, level count and one-line author.
        setBookData(data);

        Glide.with(mActivity).load(data.coverUrl).apply(new RequestOptions().error(R.drawable.ic_default_cover)).into(ivBookCover);
        tvBookName.setText(data.bookName);
        tvCheckPointNumber.setText(String.format(Locale.getDefault(), "(共%d关)", data.sumContentsNum));
        tvBookAuthor.setText(data.author);
        CustomEllipsizeEndStyle.apply(tvBookAuthor, 1);

        // Text widths are only meaningful after layout, so the name is fitted in a one-shot
        // global-layout listener.
        llBookName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int viewWidth = llBookName.getWidth();
                int pointsWidth = (int) tvCheckPointNumber.getPaint().measureText(tvCheckPointNumber.getText().toString());
                int nameWidth = (int) tvBookName.getPaint().measureText(tvBookName.getText().toString());

                // If the name cannot fit beside the count, it is narrowed to the leftover space
                // and ellipsized. Example: row 600px, count 120px, name 520px gives 480 < 520, so
                // the name width becomes 480px.
                if (viewWidth - pointsWidth < nameWidth) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBookName.getLayoutParams();
                    layoutParams.width = viewWidth - pointsWidth;
                    tvBookName.setLayoutParams(layoutParams);

                    CustomEllipsizeEndStyle.apply(tvBookName, 1);
                }

                // Removing the listener after the first pass stops it from firing on every later
                // layout.
                llBookName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setClass(List<TeachClassBean> data, String defaultSelectedIds) {
        // Only the first call builds the adapter and applies grade-based defaults across all
        // offered classes. Later calls just reload the list and preselection.
        if(mTaskClassAdapter == null) {
            setTimesAndSpeedByGrade(data, false);

            mTaskClassAdapter = new AccompanyReadClassAdapter(mActivity);
            recyclerViewTaskClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerViewTaskClass.setAdapter(mTaskClassAdapter);

            mTaskClassAdapter.setOnItemCheckedCallback(new AccompanyReadClassAdapter.OnItemCheckedCallback() {
                @Override
                public void onItemChecked(List<TeachClassBean> list) {
                    // An empty selection keeps the current speed and time instead of resetting
                    // them.
                    if(list.isEmpty()) {
                        return;
                    }

                    setTimesAndSpeedByGrade(list, true);
                }
            });
        }

        mTaskClassAdapter.refreshData();
        mTaskClassAdapter.setData(data);
        // defaultSelectedIds is passed to the adapter only when non-empty, so an empty string
        // leaves nothing preselected.
        if(!TextUtils.isEmpty(defaultSelectedIds)) {
            mTaskClassAdapter.setSelectedList(defaultSelectedIds);
        }
    }

    /**
     * Derives default speed and time from the grades in class names; it writes mContentBean, so
     * plan data must already be set.
     */
    private void setTimesAndSpeedByGrade(List<TeachClassBean> list, boolean fromUserToCheck) {
        ArrayMap<Integer, String> map = new ArrayMap<>();
        for (TeachClassBean bean : list) {
            // Takes the text before the grade marker and converts it with ChineseNumberUtil; a
            // name without the marker passes its whole text.
            String gradeStr = bean.className.split("年级")[0];
            int grade = ChineseNumberUtil.getIntValueByChineseNumber(gradeStr);
            int level;
            // Grades 1-4 map to level 0, 5-6 to 1, 7-9 to 2 and above 9 to 3. A parsed grade of
            // zero or below fails the first test and lands in level 1.
            if (grade > 0 && grade <= 4) {
                level = 0;
            } else if (grade <= 6) {
                level = 1;
            } else if (grade > 9) {
                level = 3;
            } else {
                level = 2;
            }

            // Keyed by level, so several classes of the same band collapse into one entry and
            // map.size() counts distinct bands.
            map.put(level, gradeStr);
        }


        // Daily time always resets to 30, with a lookup among the presets.
        setDailyReadTime(30, false, false);
        // One band picks a speed. Level 0 marks the custom slot with 100, or reads the editor when
        // the user checked a class. Levels 1 and 2 look up 300 and 500. Level 3 and any mix of
        // bands look up 100.
        if (map.size() == 1) {
            int k = new ArrayList<>(map.keySet()).get(0);
            if (k == 0) {
                setReadSpeed(100, true, fromUserToCheck);
            } else if (k == 1) {
                setReadSpeed(300, false, false);
            } else if (k == 2) {
                setReadSpeed(500, false, false);
            } else {
                setReadSpeed(100, false, fromUserToCheck);
            }
        } else {
            setReadSpeed(100, false, fromUserToCheck);
        }
    }

    public void setCheckedClass(List<TeachClassBean> data) {
        // Edit mode shows fixed classes; this replaces whatever adapter the grid currently holds.
        if(mTaskEditedClassAdapter == null) {
            mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);
            recyclerViewTaskClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
            recyclerViewTaskClass.setAdapter(mTaskEditedClassAdapter);
        }

        mTaskEditedClassAdapter.refreshData();
        mTaskEditedClassAdapter.setData(data);
    }


    /** 设置启动时间 */
    public void setStartTime(long startTime) {
        // Zero clears the label and leaves beginTime unchanged. Otherwise the date is shown as
        // year.month.day and stored as the plan's begin time.
        if(startTime == 0) {
            tvStartTime.setText("");
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            String timeText = fmt.format(startTime);
            tvStartTime.setText(timeText);

            mContentBean.beginTime = startTime;
        }
    }

    /** 获取启动时间 */
    public String getStartTime() {
        // Returns the displayed text, which is empty when no start time was set.
        return tvStartTime.getText().toString().trim();
    }

    public void notifyStartTimeIcon(boolean isShow) {
        // Swaps the arrow icon: true shows the close icon, false the open icon.
        notifySelectIcon(ivInfoOpen, isShow);
    }


    private void setPushStartTime(long pushStartTime) {
        // Stores the raw millis and shows only the hour as "HH:00"; submit later rebuilds a time
        // from that hour text.
        mContentBean.pushTime = pushStartTime;
        tvPushStartTime.setText(getFormattedHourTime(pushStartTime));
    }

    public TextView getPushStartTime() {
        return tvPushStartTime;
    }
    public void notifyPushStartTimeIcon(boolean isShow) {
        notifySelectIcon(ivPushInfoOpen, isShow);
    }

    private void notifyBottomPreviewButton(boolean isShow) {
        // Shown for new plans and hidden in edit mode, as decided in notifyViewsByEdit.
        TextView tvPreview = mActivity.findViewById(R.id.tv_preview);
        if(isShow) {
            tvPreview.setVisibility(View.VISIBLE);
        } else {
            tvPreview.setVisibility(View.GONE);
        }
    }

    private void notifySelectIcon(ImageView imageView, boolean isOpenTime) {
        if(isOpenTime) {
            imageView.setImageResource(R.drawable.ic_info_close_gray);
        } else {
            imageView.setImageResource(R.drawable.ic_info_open_gray);
        }
    }



    public AccompanyReadContentBean getSubmitContent() {
        // Builds a new bean instead of sending mContentBean, so only the fields copied here are
        // submitted.
        AccompanyReadContentBean submit = new AccompanyReadContentBean();
        // Edit mode reuses the plan's own class and its first orgId, so orgIds must be non-empty.
        // Otherwise at least one class must be selected in the picker.
        if(mFrom == CompanyReadEditActivity.EDIT) {
            submit.className = mContentBean.className;
            submit.orgId = mContentBean.orgIds.get(0);
        } else {
            if(mTaskClassAdapter == null) {
                UICToast.instance().showNormalToast("请完成所有项目的信息设置！");
                return null;
            }

            if(mTaskClassAdapter.getSelectedList().size() <= 0) {
                UICToast.instance().showNormalToast("请完成所有项目的信息设置！");
                return null;
            }

            submit.orgIds = mTaskClassAdapter.getSelectedList();
        }

        // The push time comes from the label text, not from mContentBean.pushTime, so only its
        // hour counts.
        submit.pushTime = getTimeForNetTimeString(tvPushStartTime.getText().toString());
        if(submit.pushTime == -1) {
            UICToast.instance().showNormalToast("请选择关卡推送时间");
            return null;
        }

        // The level is fixed at 3 for every submission and preview.
        submit.level = 3;
        submit.userId = UserConfig.getCurrentUser().userId;
        submit.bookId = mContentBean.bookId;

        submit.pushRate = mContentBean.pushRate;
        submit.beginTime = mContentBean.beginTime;
        submit.status = mContentBean.status;
        submit.id = mContentBean.id;
        submit.stopStatus = mContentBean.stopStatus;
        submit.bookName = mContentBean.bookName;
        submit.readSpeed = mContentBean.readSpeed;
        submit.readTimes = mContentBean.readTimes;
        submit.sumWords = mContentBean.sumWords;

        return submit;
    }

    public AccompanyReadContentBean getSubmitContentPreview() {
        // Preview skips class validation and class fields but adds the author. Like submit, it
        // returns null after a toast when no push hour is shown.
        AccompanyReadContentBean submit = new AccompanyReadContentBean();
        submit.pushTime = getTimeForNetTimeString(tvPushStartTime.getText().toString());
        if(submit.pushTime == -1) {
            UICToast.instance().showNormalToast("请选择关卡推送时间");
            return null;
        }

        submit.level = 3;
        submit.userId = UserConfig.getCurrentUser().userId;
        submit.bookId = mContentBean.bookId;

        submit.pushRate = mContentBean.pushRate;
        submit.beginTime = mContentBean.beginTime;
        submit.status = mContentBean.status;
        submit.id = mContentBean.id;
        submit.stopStatus = mContentBean.stopStatus;
        submit.bookName = mContentBean.bookName;
        submit.readSpeed = mContentBean.readSpeed;
        submit.readTimes = mContentBean.readTimes;
        submit.sumWords = mContentBean.sumWords;
        submit.author = mContentBean.author;

        return submit;
    }



    /**
     * Returns -1 when the text has no colon, lacks exactly two parts, or has a non-numeric hour.
     * Example: "08:00" gives hour 8, which getServerTime turns into 08:00 on the base day.
     */
    private long getTimeForNetTimeString(String tvPushStartTimeString) {
        if(!tvPushStartTimeString.contains(":")) {
            return -1;
        }

        String[] timeArr = tvPushStartTimeString.split(":");
        if(timeArr.length == 2) {
            int hour;
            try {
                hour = Integer.parseInt(timeArr[0]);
            } catch (NumberFormatException e) {
                return -1;
            }

            return getServerTime(hour);
        }

        return -1;
    }

    public String getFormattedHourTime(long time) {
        // Any minutes are dropped: a time of 20:45 is shown as "20:00".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat fmt = new SimpleDateFormat("HH:00", Locale.getDefault());
        return fmt.format(time);
    }

    public long getServerTime(int hour) {
        // Subtracts the base time's time of day to reach local midnight, then adds the hour.
        // Example: a base of 14:25:10.500 becomes 00:00:00.000, and hour 8 gives 08:00 that day.
        // The product for hour 23 is 82,800,000, which fits in an int.
        final Calendar c = Calendar.getInstance();
        long time = getCurrentTime();
        c.setTimeInMillis(time);
        time -= c.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 +
                c.get(Calendar.MINUTE) * 60 * 1000 +
                c.get(Calendar.SECOND) * 1000 +
                c.get(Calendar.MILLISECOND);
        time += hour * 60 * 60 * 1000;
        return time;
    }

    private long getCurrentTime() {
        // Plans with status 0 anchor the push hour to their begin day; any other status uses the
        // current day.
        if(mContentBean.status == 0) {
            return mContentBean.beginTime;
        } else {
            return System.currentTimeMillis();
        }
    }

    private void onResetPreviewQusCallback() {
        // Lets the host reset preview data after a book change; does nothing when no callback is
        // registered.
        if(mOnResetPreviewQusCallback != null) {
            mOnResetPreviewQusCallback.reset();
        }
    }


    // ============以下为实现MVP方法接口================================================================
    @Override
    public void setDataByNewOrEdit(AccompanyReadContentBean data) {
        // Stores the bean itself, so every later setter changes this same object. The presets are
        // applied with lookup so saved values select their matching icons.
        this.mContentBean = data;
        DLog.e("[setDataByNewOrEdit] readSpeed=" + data.readSpeed + ", readTimes=" + data.readTimes);
        setBookInfo(data);
        setStartTime(data.beginTime);
        notifyStartTimeIcon(false);
        setPushStartTime(data.pushTime);
        notifyPushStartTimeIcon(false);
        setReadSpeed(data.readSpeed, false, false);
        setDailyReadTime(data.readTimes, false, false);
        notifyViewsByEdit();
    }

    @Override
    public void setDataByChangeBook(AccompanyReadContentBean data) {
        // Keeps the current plan settings, swaps in the new book's fields, then asks the host to
        // reset preview questions.
        DLog.e("[setDataByChangeBook] readSpeed=" + mContentBean.readSpeed + ", readTimes=" + mContentBean.readTimes);
        setBookInfo(data);
        onResetPreviewQusCallback();
    }

    /** 设置 - 阅读速度 */
    @Override
    public void setReadSpeed(int value, boolean isLookupIndex, boolean isCustomEnable) {
        // Custom mode checks the last icon and takes the value from the editor, which must then
        // hold an integer or parseInt throws. The value argument is ignored in that branch.
        if (isCustomEnable) {
            int index = readSpeedArr.length - 1;
            for (int i = 0; i < this.ivReadSpeedArr.length; i++) {
                this.ivReadSpeedArr[i].setImageResource(index == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }

            mContentBean.readSpeed = Integer.parseInt(etReadSpeed.getText().toString());
            llReadSpeedCustom.setVisibility(View.VISIBLE);
            readSpeedBoundHelper.addChecker();
            etReadSpeed.setSelection(etReadSpeed.getText().length());
        } else {
            // A zero value changes nothing, leaving icons and bean untouched.
            if (value == 0) return;


            // Defaults to the last (custom) slot; without isLookupIndex it searches readSpeedArr
            // for an exact match, so an unlisted value also ends on custom.
            int checkIndex = readSpeedArr.length - 1;
            if (!isLookupIndex) {
                for (int i = 0; i < readSpeedArr.length; i++) {
                    if (readSpeedArr[i] == value) {
                        checkIndex = i;
                        break;
                    }
                }
            }
            for (int i = 0; i < this.ivReadSpeedArr.length; i++) {
                this.ivReadSpeedArr[i].setImageResource(checkIndex == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }

            mContentBean.readSpeed = value;
            // Landing on the last icon shows the custom row, enables the bounds checker and writes
            // the value into the editor. Any preset hides the row and releases the checker.
            boolean isGone = this.ivReadSpeedArr.length - 1 == checkIndex;
            if (isGone) {
                llReadSpeedCustom.setVisibility(View.VISIBLE);
                readSpeedBoundHelper.addChecker();
                etReadSpeed.setText(String.valueOf(value));
                etReadSpeed.setSelection(etReadSpeed.getText().length());
            } else {
                llReadSpeedCustom.setVisibility(View.GONE);
                readSpeedBoundHelper.releaseChecker();
            }
        }
    }

    /** 设置 - 每次阅读时间 */
    @Override
    public void setDailyReadTime(int value, boolean isLookupIndex, boolean isCustomEnable) {
        // Mirrors setReadSpeed for daily reading time, writing readTimes and using
        // dailyReadTimeArr with its four icons.
        if (isCustomEnable) {
            int index = dailyReadTimeArr.length - 1;
            for (int i = 0; i < this.ivDailyReadTimeArr.length; i++) {
                this.ivDailyReadTimeArr[i].setImageResource(index == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }

            mContentBean.readTimes = Integer.parseInt(etDailyReadTime.getText().toString());
            llDailyReadTimeCustom.setVisibility(View.VISIBLE);
            dailyReadTimeBoundHelper.addChecker();
            etDailyReadTime.setSelection(etDailyReadTime.getText().length());
        } else {
            if (value == 0) return;


            // Example: 30 found at index i checks icon i and hides the custom row; a value not in
            // dailyReadTimeArr falls through to the custom slot and is shown in the editor.
            int checkIndex = dailyReadTimeArr.length - 1;
            if (!isLookupIndex) {
                for (int i = 0; i < dailyReadTimeArr.length; i++) {
                    if (dailyReadTimeArr[i] == value) {
                        checkIndex = i;
                        break;
                    }
                }
            }
            for (int i = 0; i < this.ivDailyReadTimeArr.length; i++) {
                this.ivDailyReadTimeArr[i].setImageResource(checkIndex == i ? R.drawable.shape_circle_blue_check : R.drawable.shape_circle_blue_uncheck);
            }

            mContentBean.readTimes = value;
            boolean isGone = this.ivDailyReadTimeArr.length - 1 == checkIndex;
            if (isGone) {
                llDailyReadTimeCustom.setVisibility(View.VISIBLE);
                dailyReadTimeBoundHelper.addChecker();
                etDailyReadTime.setText(String.valueOf(value));
                etDailyReadTime.setSelection(etDailyReadTime.getText().length());
            } else {
                llDailyReadTimeCustom.setVisibility(View.GONE);
                dailyReadTimeBoundHelper.releaseChecker();
            }
        }
    }


    /**
     * Implemented by the host to clear preview data when the book changes.
     */
    public interface OnResetPreviewQusCallback {
        void reset();
    }
}
