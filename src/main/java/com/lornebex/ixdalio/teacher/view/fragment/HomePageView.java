/*
 * Builds and fills a teacher home page: a pull-to-refresh container, a banner carousel, a fixed
 * row of four shortcuts, five horizontal shelves of books, book lists and video courses, a
 * featured student work card and an unread-message badge. initView creates one adapter per shelf
 * with click handlers that log an event and then open the matching screen or web page, sizes the
 * shelves and starts in the loading state. Data arrives later: bindData fills the banner and
 * featured work from a ResponseHomePage, and the set…Books and setVideoCourses methods replace
 * shelf contents, so those setters need initView to have run first because they use adapters
 * created there. The refresh layout and state view are exposed through getters so the owner can
 * end refreshes and switch loading, empty or error layouts.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.app.base.tool.UICViewTool;
import com.app.base.widget.banner.BannerLayout;
import com.app.base.widget.banner.OnBannerClickListener;
import com.app.base.widget.image.UICRoundImageView;
import com.app.base.widget.lv.TitleHRecyclerView;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.HomePageBannerBean;
import com.lornebex.ixdalio.teacher.data.bean.HomePageBookBean;
import com.lornebex.ixdalio.teacher.data.bean.HomePageFunctionBean;
import com.lornebex.ixdalio.teacher.data.bean.HomePageGoodBookSBean;
import com.lornebex.ixdalio.teacher.data.bean.HomePageVideoBean;
import com.lornebex.ixdalio.teacher.data.bean.WorkBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePage;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CompanyReadListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CourseVideoInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.CourseVideoListActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.TestBooksActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.ixdalio.teacher.presenter.adapter.HomePageBookAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.HomePageFunctionAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.HomePageGoodBookSAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.HomePageVideoCourseAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomePageView extends BaseView {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.v_padding_top)
    View topView;
    @BindView(R.id.uic_banner_view)
    BannerLayout bannerView;

    @BindView(R.id.hot_book_layout)
    TitleHRecyclerView hotTitleHRecyclerView;
    /**
     * Created in initView, so it stays null until then; setHotBooks relies on that order, as do
     * the other shelf adapters below.
     */
    private HomePageBookAdapter hotAdapter;

    @BindView(R.id.audio_book_layout)
    TitleHRecyclerView audioTitleHRecyclerView;
    private HomePageBookAdapter audioAdapter;

    @BindView(R.id.good_book_layout)
    TitleHRecyclerView goodTitleHRecyclerView;
    private HomePageGoodBookSAdapter goodAdapter;

    @BindView(R.id.all_book_layout)
    TitleHRecyclerView allTitleHRecyclerView;
    private HomePageBookAdapter allAdapter;

    @BindView(R.id.course_video_layout)
    TitleHRecyclerView videoTitleHRecyclerView;
    private HomePageVideoCourseAdapter videoAdapter;

    @BindView(R.id.state_view)
    StateView stateView;

    @BindView(R.id.recycler_view_functions)
    RecyclerView rvFunctions;
    @BindView(R.id.rl_search_layout)
    RelativeLayout rlSearchLayout;

    @BindView(R.id.tv_message_number)
    TextView tvMessageNumber;

    @BindView(R.id.ll_good_work)
    LinearLayout llGoodWork;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_good_work_title)
    TextView tvGoodWorkTitle;
    @BindView(R.id.tv_good_work_content)
    TextView tvGoodWorkContent;
    @BindView(R.id.tv_writer_name)
    TextView tvGoodWorkWriterName;
    @BindView(R.id.tv_writer_school)
    TextView tvGoodWorkWriterSchool;
    @BindView(R.id.tv_writer_class)
    TextView tvGoodWorkWriterClass;
    @BindView(R.id.iv_cover)
    UICRoundImageView ivGoodWorkCover;
    @BindView(R.id.tv_good_work_more)
    TextView tvGoodWorkMore;
    @BindView(R.id.rl_good_work_content)
    RelativeLayout rlGoodWorkContent;

    @Override
    protected void initView() {
        // Sets the spacer's height to the status bar height so the page content starts below the
        // status bar; the cast only works while the spacer's parent in the layout is a
        // LinearLayout, otherwise it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)topView.getLayoutParams();
        layoutParams.height = UICScreenTool.getStatusBarHeight();
        topView.setLayoutParams(layoutParams);
//        托：热门
        hotAdapter = new HomePageBookAdapter(mActivity);
        // A tap logs the book id to both recorders and opens the book detail screen with "1" as
        // its first argument; getItem returning null for the position makes the tap do nothing.
        hotAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                HomePageBookBean bean = hotAdapter.getItem(position);
                if (bean != null) {
                    MobRecord.getInstance().onEventApp(new MobLogBean("1007", bean.getId()));
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1011", bean.getId()));
                    BookInfoActivity.goBookInfo(mActivity, "1", bean.getId());
                }
            }
        });
        hotTitleHRecyclerView.setAdapter(hotAdapter);
        // Forces one redraw right after attaching; nothing in this class has put items into the
        // adapter yet, so the shelf starts empty.
        hotAdapter.notifyDataSetChanged();

//        托：听读
        audioAdapter = new HomePageBookAdapter(mActivity);
        // Only this shelf turns on the audio marker; the hot and all-books shelves use the same
        // adapter class without it.
        audioAdapter.showAudioIcon();
        audioAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                HomePageBookBean bean = audioAdapter.getItem(position);
                if (bean != null) {
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1011", bean.getId()));
                    BookInfoActivity.goBookInfo(mActivity, "1", bean.getId());
                }
            }
        });
        audioTitleHRecyclerView.setAdapter(audioAdapter);

        // The shelf's "more" link opens the audio book list as a web page rather than a native
        // screen.
        audioTitleHRecyclerView.setMoreInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobRecord.getInstance().onEvent("1008");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1017"));
                EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageAudioBooks());
            }
        });

//        托：优秀书单
        goodAdapter = new HomePageGoodBookSAdapter(mActivity);
        // Tapping a book list opens its detail web page, whose URL is built from the list id.
        goodAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                HomePageGoodBookSBean bean = goodAdapter.getItem(position);
                if (bean != null) {
                    MobRecord.getInstance().onEventApp(new MobLogBean("1013", bean.getId()));
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1012", bean.getId()));
                    EasyWebActivity.newInstance(mActivity,WebUrlManager.getHomepageBookListInfo(bean.getId()));  //书单详情
                }
            }
        });
        goodTitleHRecyclerView.setAdapter(goodAdapter);
        // Opens the page listing every book list.
        goodTitleHRecyclerView.setMoreInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobRecord.getInstance().onEvent("1012");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1018"));
                EasyWebActivity.newInstance(mActivity,WebUrlManager.getHomepageBookLists());  //书单列表
            }
        });

//        托：全部托
        allAdapter = new HomePageBookAdapter(mActivity);
        allAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                HomePageBookBean bean = allAdapter.getItem(position);
                if (bean != null) {
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1011", bean.getId()));
                    BookInfoActivity.goBookInfo(mActivity, "1", bean.getId());
                }
            }
        });
        allTitleHRecyclerView.setAdapter(allAdapter);

        // Opens the full book catalogue web page; isAppWebUrl takes the host of this same URL as
        // the app's own web host.
        allTitleHRecyclerView.setMoreInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobRecord.getInstance().onEvent("1014");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1019"));
                EasyWebActivity.newInstance(mActivity,WebUrlManager.getHomepageAllBooks());  //全部托
            }
        });

//        托：视频课
        videoAdapter = new HomePageVideoCourseAdapter(mActivity);
        // Calls the base listener first, then records the course id and opens the course detail
        // screen with that id; getItem is called twice, once for logging and once for navigation.
        videoAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                //点击视频课
                MobRecord.getInstance().onEventApp(new MobLogBean("1011", videoAdapter.getItem(position).id));
                CourseVideoInfoActivity.newInstance(mActivity, videoAdapter.getItem(position).id);
            }
        });
        videoTitleHRecyclerView.setAdapter(videoAdapter);
        // Opens the native course list screen; unlike the other "more" links it writes only to
        // MobRecord.
        videoTitleHRecyclerView.setMoreInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobRecord.getInstance().onEvent("1010");
                CourseVideoListActivity.newInstance(mActivity);
            }
        });

        initFunctionRecyclerView();

        // Pull-to-refresh is on and load-more is off, so the page has no paging; the owner reaches
        // refreshLayout through getRefreshLayout to end a refresh.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        initLayout();
        // The loading layout stays until the owner changes it through getStateView.
        stateView.showLoadingLayout();
    }



    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }


    /**
     * Fills the featured work card from one WorkBean, and a null bean hides the card; the cover
     * comes from the first attachment's URL, with the same placeholder drawable shown while
     * loading and on error, and is hidden when there is no usable first attachment.
     */
    private void setGoodWork(WorkBean bean) {
        if (bean == null) {
            llGoodWork.setVisibility(View.GONE);
            return;
        }
        llGoodWork.setVisibility(View.VISIBLE);
        if (bean.attachments != null && bean.attachments.size() > 0 && bean.attachments.get(0) != null) {
            GlideApp.with(mActivity).load(bean.attachments.get(0).url).placeholder(R.drawable.ic_placeholder_cover_big).error(R.drawable.ic_placeholder_cover_big).into(ivGoodWorkCover);
        } else {
            ivGoodWorkCover.setVisibility(View.GONE);
        }
        tvGoodWorkTitle.setText(bean.dynamicTitle);
        tvGoodWorkContent.setText(bean.dynamicContent);
        // With no user, the author line falls back to a fixed placeholder name and both school and
        // class are hidden; with a user, an empty school name hides only the school view while the
        // class is set even if empty.
        if (bean.user == null) {
            tvGoodWorkWriterName.setText("来自  " + "佚名" + "  ");
            tvGoodWorkWriterSchool.setVisibility(View.GONE);
            tvGoodWorkWriterClass.setVisibility(View.GONE);
        } else {
            tvGoodWorkWriterName.setText("来自  " + bean.user.fullName + "  ");
            if (TextUtils.isEmpty(bean.user.schoolName)) {
                tvGoodWorkWriterSchool.setVisibility(View.GONE);
            } else {
                tvGoodWorkWriterSchool.setText(bean.user.schoolName + "  ");
            }
            tvGoodWorkWriterClass.setText(bean.user.className);
        }
        // Parsing and then formatting with the same yyyy.MM.dd pattern rewrites the value in that
        // form; parse reads only from the start of the string, so trailing text after the date is
        // dropped, and the default lenient parsing rolls a month of 13 into the next year.
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        try {
            tvTime.setText(formatter0.format(formatter0.parse(bean.updateTime)));
        } catch (ParseException e) {
            e.printStackTrace();
            // When the text does not start with a date in this pattern, the raw updateTime string
            // is shown unchanged.
            tvTime.setText(bean.updateTime);
        }

    }

    /**
     * Zero or below hides the badge; 99 and above shows "99+" (so both 99 and 150 show "99+"), and
     * 1 to 98 shows the number itself, e.g. 5 shows "5".
     */
    public void setMessageNumber(int number) {
        if (number <= 0) {
            tvMessageNumber.setVisibility(View.GONE);
        } else if (number >= 99) {
            tvMessageNumber.setVisibility(View.VISIBLE);
            tvMessageNumber.setText("99+");
        } else {
            tvMessageNumber.setVisibility(View.VISIBLE);
            tvMessageNumber.setText("" + number);
        }
    }

    /**
     * Sets up the shortcut row: a horizontal list with vertical scrolling turned off, custom
     * spacing, and a click handler that dispatches on each item's type.
     */
    private void initFunctionRecyclerView() {
        final HomePageFunctionAdapter adapter = new HomePageFunctionAdapter(mActivity);
        // Overriding canScrollVertically to false keeps vertical drags from being handled by this
        // list.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvFunctions.setLayoutManager(manager);
        rvFunctions.setAdapter(adapter);

        rvFunctions.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int child = parent.getChildAdapterPosition(view);//获取当前item的位置
                // The space left after 268dp of the screen width is split into three gaps; e.g. a
                // 1080px wide screen at density 3 gives 268dp = 804px and an offset of (1080 -
                // 804) / 3 = 92px.
                int offSet = (UICScreenTool.getScreenWidth() - UICDisplayTool.dp2Px(268)) / 3;//得到总的间距
                // Positions 0, 4, 8 … get no left gap and all others get the computed offset, so
                // four items per group fill the width with three gaps between them.
                if (child % 4 == 0) {//第一列item左边取消间距
                    outRect.left = 0;
                } else {
                    outRect.left = offSet;
                }
                // Positions 4 and above would get an 8dp top margin; getFunctionList supplies only
                // positions 0 to 3, so with that list no top margin is applied.
                if (child / 4 >= 1) {
                    outRect.top = UICDisplayTool.dp2Px( 8);
                }
                outRect.right = 0;
                //设置item的间距
                outRect.bottom = 0;
            }
        });
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // Each case matches a type set in getFunctionList; it logs the same code to
                // LogWriter and MobRecord and then opens a native screen (types 0 and 1) or a web
                // page (types 2 and 3), and any other type is ignored.
                switch (adapter.getItem(position).type) {
                    case 0:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3401"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3401"));
                        TestBooksActivity.newInstance(mActivity);
                        break;
                    case 1:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3402"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3402"));
                        CompanyReadListActivity.newInstance(mActivity);
                        break;
                    case 2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3403"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3403"));
                        EasyWebActivity.newInstance(mActivity, WebUrlManager.getReadAnalysis());
                        break;
                    case 3:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3404"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3404"));
                        //跳转班级管理
                        EasyWebActivity.newInstance(mActivity, WebUrlManager.getHomepageClassManagement());
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setData(getFunctionList());
    }

    /**
     * Builds the four shortcuts in display order; each type value must stay in step with the
     * switch cases in the click handler of initFunctionRecyclerView, or taps open the wrong screen
     * or nothing.
     */
    private List<HomePageFunctionBean> getFunctionList() {
        List<HomePageFunctionBean> li = new ArrayList<>();
        HomePageFunctionBean bean0 = new HomePageFunctionBean();
        bean0.iconResId = R.drawable.ic_homepage_evaluate;
        bean0.title = "测评图书";
        bean0.type = 0;
        li.add(bean0);

        HomePageFunctionBean bean1 = new HomePageFunctionBean();
        bean1.iconResId = R.drawable.ic_homepage_accompany_read;
        bean1.title = "伴读计划";
        bean1.type = 1;
        li.add(bean1);

        HomePageFunctionBean bean2 = new HomePageFunctionBean();
        bean2.iconResId = R.drawable.ic_homepage_read_analysis;
        bean2.title = "阅读分析";
        bean2.type = 2;
        li.add(bean2);

        HomePageFunctionBean bean3 = new HomePageFunctionBean();
        bean3.iconResId = R.drawable.ic_homepage_class_management;
        bean3.title = "班级管理";
        bean3.type = 3;
        li.add(bean3);

        return li;
    }

    @Override
    public <T> void bindData(T data) {
        // Only ResponseHomePage is handled; any other data type leaves the view as it is.
        if (data instanceof ResponseHomePage) {
            final ResponseHomePage homePageInfo = (ResponseHomePage)data;
            // Only the first featured work is shown; a null or empty list hides the card.
            if (homePageInfo.data.greatStudentDynamic != null && homePageInfo.data.greatStudentDynamic.size() > 0) {
                setGoodWork(homePageInfo.data.greatStudentDynamic.get(0));
            } else {
                llGoodWork.setVisibility(View.GONE);
            }

            // Banner images are given as attachment ids in bannerList order, so a clicked position
            // indexes the same list in the listener below.
            List<String> bannerIds = new ArrayList<>();
            for (HomePageBannerBean bean : homePageInfo.data.bannerList) {
                bannerIds.add(bean.getAttachId());
            }
            bannerView.setData(bannerIds);
            bannerView.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                    // The listener reads from the captured response, so each bindData call
                    // installs a new listener tied to that response's banner list.
                    final HomePageBannerBean bean = homePageInfo.data.bannerList.get(position);
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1020", bean.getId()));
                    // Type 1 treats eventId as a book id and opens book details; type 2 treats it
                    // as a URL; any other type only writes the log entry.
                    if (bean.getType() == 1) {
                        //书籍详情
                        BookInfoActivity.goBookInfo(mActivity, "1", bean.getEventId());
                    } else if (bean.getType() == 2) {
                        // Only a URL containing "type=classify" whose host matches the app's own
                        // web host opens in EasyWebActivity with the current user's token and an
                        // identity parameter appended after "&"; every other URL opens unchanged
                        // in SingleWebActivity.
                        if (bean.getEventId().contains("type=classify") && isAppWebUrl(bean.getEventId())) {
                            //书籍分类
                            EasyWebActivity.newInstance(mActivity, bean.getEventId() + "&Authorization=" + UserConfig.getCurrentUser().token+"&identity=tea");
                        } else {
                            //单独链接网页
                            SingleWebActivity.newInstance(mActivity, bean.getEventId());
                        }
                    }
                }
            });
        }

    }

    /**
     * Compares hosts case-insensitively against the host of the all-books page URL; a URL with no
     * parsable host, such as a relative path, yields null and returns false.
     */
    private boolean isAppWebUrl(String url) {
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(WebUrlManager.getHomepageAllBooks()).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * Gives each shelf its own sizing through reDrawItemByDecoration; the hot, audio and all-books
     * shelves share identical values, while the book-list and video shelves each use different
     * ones.
     */
    private void initLayout() {
        UICViewTool.HRecyclerViewBean hrvBean0 = new UICViewTool.HRecyclerViewBean(3.5f, UICDisplayTool.dp2Px(14), 10, 0.7297297f);
        hotTitleHRecyclerView.reDrawItemByDecoration(hrvBean0);
        UICViewTool.HRecyclerViewBean hrvBean1 = new UICViewTool.HRecyclerViewBean(3.5f, UICDisplayTool.dp2Px(14), 10, 0.7297297f);
        audioTitleHRecyclerView.reDrawItemByDecoration(hrvBean1);
        UICViewTool.HRecyclerViewBean hrvBean2 = new UICViewTool.HRecyclerViewBean(1.5f, UICDisplayTool.dp2Px(14), 10, 2.5555556f);
        goodTitleHRecyclerView.reDrawItemByDecoration(hrvBean2);
        UICViewTool.HRecyclerViewBean hrvBean3 = new UICViewTool.HRecyclerViewBean(3.5f, UICDisplayTool.dp2Px(14), 10, 0.7297297f);
        allTitleHRecyclerView.reDrawItemByDecoration(hrvBean3);
        UICViewTool.HRecyclerViewBean hrvBean4 = new UICViewTool.HRecyclerViewBean(2f, UICDisplayTool.dp2Px(14), 2, 16f / 9);
        videoTitleHRecyclerView.reDrawItemByDecoration(hrvBean4);
    }

    /**
     * resetData replaces the shelf's items with the given list; this and the setters below fail
     * with a NullPointerException if called before initView has created the adapters.
     */
    public void setHotBooks(List<HomePageBookBean> books) {
        hotAdapter.resetData(books);
    }

    public void setAllBooks(List<HomePageBookBean> books) {
        allAdapter.resetData(books);
    }

    public void setAudioBooks(List<HomePageBookBean> books) {
        audioAdapter.resetData(books);
    }

    public void setBrilliantBooks(List<HomePageGoodBookSBean> books) {
        goodAdapter.resetData(books);
    }

    public void setVideoCourses(List<HomePageVideoBean> courses) {
        videoAdapter.resetData(courses);
    }


    @Override
    protected int getRootViewId() {
        return R.layout.fragment_home_page;
    }
}
