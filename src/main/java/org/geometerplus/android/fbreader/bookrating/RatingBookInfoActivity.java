package org.geometerplus.android.fbreader.bookrating;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallenex.record.net.OkHttpManager;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.geometerplus.IPConfiger;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.challenge.TaskChallengeGuideActivity;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeInfoBean;
import org.geometerplus.android.util.NetImageView;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * 书籍详情评论
 */
public class RatingBookInfoActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "BookRatingListActivity";

    private LinearLayout menuBack;
    /**
     * Server id of this user's collection record for the book. Null or empty means not collected,
     * and the collect click uses it to choose between creating and deleting.
     */
    private String collectionId = null;

    // 书籍封面
    private NetImageView _ivBookCover;
    // 书名
    private TextView _tvBookName;
    // 作者
    private TextView _tvBookAuthor;
    // 出版社
    private TextView _tvPublish;

    // 书籍内容简介
    private TextView _tvBookContentInfo;
    // 书籍内容目录
    private TextView _tvBookContentCatalog;
    // 书籍内容版权
    private TextView _tvBookContentVersion;

    // 书籍语音图标
    private TextView _tvAudioPlay;

    // 书籍简介
    private TextView _tvBookInfo;
    private View _lineBookInfo;
    // 收藏 已收藏
    private LinearLayout _llCollection;
    private ImageView _ivCollection;
    private TextView _tvCollection;
    // 目录
    private TextView _tvBookCatalog;
    private View _lineBookCatalog;
    // 版权
    private TextView _tvBookCopyRight;
    private View _lineBookCopyRight;
    // 评论
    private TextView _tvComment;
    private View _lineComment;

    private LinearLayout ll_book_info;
    private LinearLayout ll_book_catalog;
    private LinearLayout ll_book_copyright;
    private LinearLayout ll_book_comment;

    // 开始阅读
    private TextView tvReadBook;

    //挑战结束 查看成绩 进入考试
    private TextView _tvChallge;

    // 评论内容
    private FrameLayout _flCommentContent;
    // 评论数据内容页面窗口
    private LinearLayout _llCommentDataContent;
    // 评论标题
    private TextView _tvCommentTitle;
    private RecyclerView rvComment;
    // 评论为空|获取评论失败|等待加载中提示页面窗口
    private LinearLayout _llCommentTips;
    // 评论为空|获取评论失败|等待加载中提示的文本框
    private TextView _tvCommentTips;

    // 书籍的id
    private String mBookId;
    // 用户的id
    private String mUserId;

    /**
     * Created by setCommentList on the first non-empty comment reply and reused after that.
     */
    private BookRatingAdapter mBookRatingAdapter;

    // 网络请求
    private BookRatingManager mBookRatingManager;

    /**
     * True only while the comment tab is selected. bookComment sets it, initSelection clears it,
     * and onResume reads it to decide whether to reload comments.
     */
    private boolean isInCommentLayout = false;

    /**
     * Set from the challenge rule reply. It stays null until a reply with code 200 and existing
     * data arrives, so until then the challenge click does nothing.
     */
    private ChallengeInfoBean challengeInfoBean;

    /**
     * Starts this screen. The extra keys userId and bookId are the ones onCreate reads back.
     */
    public static void newInstance(Context context, String userId, String bookId) {
        Intent intent = new Intent(context, RatingBookInfoActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Registering with ActivityMananger lets the read-book click close this screen along with
        // the other registered ones through finishAllActivity.
        ActivityMananger.getInstance().addActivity(this);
        setContentView(R.layout.rating_book_info_layout);

        menuBack = (LinearLayout) findViewById(R.id.menu_back);

        _ivBookCover = (NetImageView) findViewById(R.id.book_cover);
        _tvBookName = (TextView) findViewById(R.id.tv_book_name);
        _tvBookAuthor = (TextView) findViewById(R.id.tv_book_author);
        _tvPublish = (TextView) findViewById(R.id.tv_publish);
        _tvBookContentInfo = (TextView) findViewById(R.id.tv_book_content_info);
        _tvBookContentCatalog = (TextView) findViewById(R.id.tv_book_content_catalog);
        _tvBookContentVersion = (TextView) findViewById(R.id.tv_book_content_version);

        _tvBookInfo = (TextView) findViewById(R.id.tv_book_info);
        _lineBookInfo = findViewById(R.id.line_book_info);
        _llCollection = (LinearLayout) findViewById(R.id.ll_collection);
        _ivCollection = (ImageView) findViewById(R.id.iv_collection);
        _tvCollection = (TextView) findViewById(R.id.tv_collection);
        _tvBookCatalog = (TextView) findViewById(R.id.tv_book_catalog);
        _lineBookCatalog = findViewById(R.id.line_book_catalog);
        _tvBookCopyRight = (TextView) findViewById(R.id.tv_book_copyright);
        _lineBookCopyRight = findViewById(R.id.line_book_copyright);

        ll_book_info = (LinearLayout) findViewById(R.id.ll_book_info);
        ll_book_catalog = (LinearLayout) findViewById(R.id.ll_book_catalog);
        ll_book_copyright = (LinearLayout) findViewById(R.id.ll_book_copyright);

        tvReadBook = (TextView) findViewById(R.id.tv_read_book);
        _tvChallge = (TextView) findViewById(R.id.tv_challge);
        ll_book_comment = (LinearLayout) findViewById(R.id.ll_book_comment);

        _tvAudioPlay = (TextView) findViewById(R.id.tv_audio_play);
        _tvComment = (TextView) findViewById(R.id.tv_book_comments);
        _lineComment = findViewById(R.id.line_book_comments);
        _flCommentContent = (FrameLayout) findViewById(R.id.fl_book_comment_content);
        _llCommentDataContent = (LinearLayout) findViewById(R.id.ll_book_comment_content);
        _tvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
        rvComment = (RecyclerView) findViewById(R.id.rv_good_comments);
        _llCommentTips = (LinearLayout) findViewById(R.id.ll_book_comment_tips);
        _tvCommentTips = (TextView) findViewById(R.id.tv_book_comment_rating_tips);

        _tvBookContentInfo.setMovementMethod(new ScrollingMovementMethod());
        _tvBookContentCatalog.setMovementMethod(new ScrollingMovementMethod());
        _tvBookContentVersion.setMovementMethod(new ScrollingMovementMethod());

        mBookRatingManager = BookRatingManager.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            mUserId = intent.getStringExtra("userId");
            mBookId = intent.getStringExtra("bookId");
        }

        // When no book id came with the intent, both ids are taken from the book synced in
        // FBReader, so the user id is replaced even if the intent carried one.
        if (TextUtils.isEmpty(mBookId) && FBReader.mSyncBook != null) {
            mBookId = FBReader.mSyncBook.getOriginalBookId();
            mUserId = FBReader.mSyncBook.getUserId();
        }


        // 返回
        menuBack.setOnClickListener(this);
        // 已收藏|收藏
        _llCollection.setOnClickListener(this);

        // 书籍简介
        ll_book_info.setOnClickListener(this);
        // 书籍目录
        ll_book_catalog.setOnClickListener(this);
        // 书籍版权
        ll_book_copyright.setOnClickListener(this);
        // 书籍评论
        ll_book_comment.setOnClickListener(this);

        // 开始阅读
        tvReadBook.setOnClickListener(this);

        //挑战结束 查看成绩 进入考试
        _tvChallge.setOnClickListener(this);

        // 播放音频
        _tvAudioPlay.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        // Every resume fetches book info, collection state and challenge rules again, so coming
        // back from another screen refreshes them.
        super.onResume();
        // 获取书籍简介
        mBookRatingManager.getBookInfo(mUserId, mBookId, mGetBookInfoCallBack);
        // 书籍详情操作相关接口
        mBookRatingManager.getBookDetailsAction(mUserId, mBookId, mGetBookInfoActionCallBack);
        getAnsQuestionsRuleInfo();
        // Comments are reloaded only if the comment tab was open, with the same arguments the tab
        // click uses.
        if (isInCommentLayout) {
            // 请求评论
            mBookRatingManager.getComments(mUserId, mBookId, 1, 3, mGetBookCommentCallBack);
        }
    }

    /**
     * Selects the intro tab: initSelection resets every tab, then this one is bolded and
     * underlined and its text is shown. bookCatalog and bookCopyRight follow the same pattern.
     */
    public void bookInfo() {
        initSelection();
        // 加粗 书籍简介
        _tvBookInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 书籍简介下划线显示
        _lineBookInfo.setVisibility(View.VISIBLE);
        _tvBookContentInfo.setVisibility(View.VISIBLE);

    }

    public void bookCatalog() {
        initSelection();
        // 加粗 书籍目录
        _tvBookCatalog.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 书籍目录下划线显示
        _lineBookCatalog.setVisibility(View.VISIBLE);
        _tvBookContentCatalog.setVisibility(View.VISIBLE);

    }

    public void bookCopyRight() {
        initSelection();
        // 加粗 书籍版权
        _tvBookCopyRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 书籍版权下划线显示
        _lineBookCopyRight.setVisibility(View.VISIBLE);
        _tvBookContentVersion.setVisibility(View.VISIBLE);
    }

    public void bookComment() {
        initSelection();
        // 加粗 书籍评论
        _tvComment.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 书籍评论下划线显示
        _lineComment.setVisibility(View.VISIBLE);
        // 评论内容可见
        _flCommentContent.setVisibility(View.VISIBLE);
        // Only this tab method sets the flag, and it must come after initSelection, which clears
        // it.
        isInCommentLayout = true;
    }

    /**
     * Sets all four tabs to normal weight and hides their underlines and all four content panes.
     * INVISIBLE keeps each underline's space so the tab row does not shift, while GONE removes the
     * panes from the layout.
     */
    private void initSelection() {
        // 去除加粗 书籍简介
        _tvBookInfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 书籍简介下划线隐藏
        _lineBookInfo.setVisibility(View.INVISIBLE);

        // 去除加粗 书籍目录
        _tvBookCatalog.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 书籍目录下划线隐藏
        _lineBookCatalog.setVisibility(View.INVISIBLE);

        // 去除加粗 书籍版权
        _tvBookCopyRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 书籍版权下划线隐藏
        _lineBookCopyRight.setVisibility(View.INVISIBLE);

        // 去除加粗 书籍评论
        _tvComment.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // 书籍评论下划线隐藏
        _lineComment.setVisibility(View.INVISIBLE);

        // 隐藏简介
        _tvBookContentInfo.setVisibility(View.GONE);
        // 隐藏目录
        _tvBookContentCatalog.setVisibility(View.GONE);
        // 隐藏版权
        _tvBookContentVersion.setVisibility(View.GONE);
        // 隐藏评论内容
        _flCommentContent.setVisibility(View.GONE);
        isInCommentLayout = false;
    }


    /**
     * 设置收藏业务状态
     *
     * @param collectStatus 收藏状态（true：已收藏，false：收藏）
     */
    public void setCollectionStatus(boolean collectStatus) {
        // Returns early if the views are not bound yet.
        if (_llCollection == null
                || _tvCollection == null
                || _ivCollection == null) {
            return;
        }
        if (collectStatus) {
            _tvCollection.setText("已收藏");
            _tvCollection.setTextColor(Color.BLACK);
            _ivCollection.setImageResource(R.drawable.collection_icon_selected);
        } else {
            _tvCollection.setText("加入收藏");
            _tvCollection.setTextColor(Color.BLACK);
            _ivCollection.setImageResource(R.drawable.collection_icon_normal);
        }
        // Turns the collect button back on after the click handler turned it off.
        _llCollection.setEnabled(true);
    }


    /**
     * 加载评论列表加载中页面
     */
    public void loadingCommentList() {
        // Switches to the comment tab first so the waiting tip is actually visible.
        bookComment();
        // 评论为空|获取评论失败|等待加载中提示页面窗口
        _llCommentDataContent.setVisibility(View.GONE);
        _llCommentTips.setVisibility(View.VISIBLE);
        // 评论为空|获取评论失败|等待加载中提示的文本框
        _tvCommentTips.setText(getString(R.string.book_rating_load_wait));
    }

    /**
     * 评论列表加载失败页面显示
     */
    public void loadCommentListFail() {
        // Keeps the selected tab and only swaps the list for the failure tip.
        _llCommentDataContent.setVisibility(View.GONE);
        _llCommentTips.setVisibility(View.VISIBLE);
        _tvCommentTips.setText(getString(R.string.book_rating_get_comments_failed));
    }

    /**
     * 设置评论列表页面内容
     *
     * @param dataModel 评论获取后返回的json解析的Model
     * @param bookId    书籍的Id
     */
    public void setCommentList(RatingDataModel dataModel, String bookId) {
        // A reply with no data, a null list or an empty list shows the empty tip instead.
        if (dataModel.data != null
                && dataModel.data.list != null
                && dataModel.data.list.size() > 0) {
            // 评论数据内容页面窗口
            _llCommentDataContent.setVisibility(View.VISIBLE);
            // 评论为空|获取评论失败|等待加载中提示页面窗口
            _llCommentTips.setVisibility(View.GONE);
            // 适配器实体初始化
            if (mBookRatingAdapter == null) {
                mBookRatingAdapter = new BookRatingAdapter(this, bookId, mUserId);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvComment.setLayoutManager(layoutManager);
                rvComment.setAdapter(mBookRatingAdapter);
            }
            // The title count comes from paging.total, not from the list size, so with 3 items
            // shown and a total of 12 the title reads 精彩书评 (12). A non-empty list is expected to
            // carry paging.
            mBookRatingAdapter.setDatasAndRefresh(dataModel.data.list);
            // 评论数量
            _tvCommentTitle.setText("精彩书评 (" + dataModel.data.paging.total + ")");
        } else {
            // 评论数据内容页面窗口
            _llCommentDataContent.setVisibility(View.GONE);
            // 评论为空|获取评论失败|等待加载中提示页面窗口
            _llCommentTips.setVisibility(View.VISIBLE);
            // 评论为空|获取评论失败|等待加载中提示的文本框
            _tvCommentTips.setText(getString(R.string.book_rating_get_comments_empty));
        }
    }

    @Override
    public void onClick(View v) {
        // Acts on the id of the clicked view, and ids without a branch are ignored.
        int id = v.getId();
        if (id == R.id.menu_back) {
            finish();
        } else if (id == R.id.tv_read_book) {
            // Read-book closes every activity registered with ActivityMananger, this one included.
            ActivityMananger.getInstance().finishAllActivity();
        } else if (id == R.id.btn_writ_rating) {
            BookRatingPublishActivity.newInstance(this, mUserId, mBookId);
        } else if (id == R.id.ll_book_info) {
            bookInfo();
        } else if (id == R.id.ll_book_catalog) {
            bookCatalog();
        } else if (id == R.id.ll_book_copyright) {
            bookCopyRight();
        } else if (id == R.id.ll_collection) {
            // 防止多次点击
            _llCollection.setEnabled(false);
            // The button stays off until mCollectionBookCallBack turns it back on. An empty
            // collectionId means the book is not collected yet, so a record is created; otherwise
            // the existing record is deleted by its id.
            if (TextUtils.isEmpty(collectionId)) {
                mBookRatingManager.createCollectBook(mUserId, mBookId, mCollectionBookCallBack);
            } else {
                mBookRatingManager.deleteBookCollections(collectionId, mCollectionBookCallBack);
            }
        } else if (id == R.id.tv_challge) {
            if (challengeInfoBean != null) {
                // The current user id from FBReader's open parameters is written into the bean
                // before the bean and the user name go to the guide screen.
                challengeInfoBean.data.userId = FBReader.mBookOpenParameters.userId;
                Intent intent = new Intent(this, TaskChallengeGuideActivity.class);
                intent.putExtra("data", challengeInfoBean);
                intent.putExtra("userName", FBReader.mBookOpenParameters.userName);
                startActivity(intent);
            }
        } else if (id == R.id.tv_audio_play) {

        } else if (id == R.id.tv_book_comment_go) {
            BookRatingPublishActivity.newInstance(this, mUserId, mBookId);
        } else if (id == R.id.tv_more_comments) {
            BookRatingListActivity.newInstance(this, mUserId, mBookId);
        } else if (id == R.id.ll_book_comment) {
            // Shows the waiting tip first, and mGetBookCommentCallBack replaces it when the reply
            // arrives.
            loadingCommentList();
            // 请求评论
            mBookRatingManager.getComments(mUserId, mBookId, 1, 3, mGetBookCommentCallBack);
        }
    }


    private void getAnsQuestionsRuleInfo() {
        // The book id is the last path segment of the rule request.
        String url = IPConfiger.HOST_Web + "/rest/sxreadereink/getAnsQuestionsRuleInfo/" + mBookId;
        OkHttpManager.getInstance().getDataByAsync(url, new Callback() {
            // A failed request is ignored, and the challenge button keeps its current state.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A reply that is not successful, or has no body, is dropped.
                if ((response.body() != null && response.isSuccessful())) {
                    final ChallengeInfoBean bean = com.zallenex.record.net.GsonUtils.toObject(response.body().string(), ChallengeInfoBean.class);
                    // The challenge button is only ever shown, never hidden here; its view change
                    // is posted to the UI thread. challengeInfoBean is only replaced, on the UI
                    // thread, by a reply whose code is 200 and that has data.
                    if (bean != null
                            && bean.code == 200
                            && bean.data != null
                            && bean.data.exist) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                challengeInfoBean = bean;
                                if (_tvChallge != null) {
                                    _tvChallge.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }


    /*
     **************************************************************************************************************************************************************
     ****************************************** 网络请求 ************************************* 网络请求 ************************** 网络请求 ********************
     **************************************************************************************************************************************************************
     */
    // 获取书籍简介
    private BookRatingManager.CallBack mGetBookInfoCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            // The result is used only when it succeeded and carries an object, which is cast to
            // BookInfoModel.
            if (result != null && result.state && result.object != null) {
                BookInfoModel mBook = (BookInfoModel) result.object;
                _tvBookName.setText(mBook.event.bookName);
                _tvBookAuthor.setText(String.format(Locale.getDefault(), "作者：%s", mBook.event.author));
                _tvPublish.setText(String.format(Locale.getDefault(), "出版社：%s", mBook.event.publisher));
                // 书籍简介
                _tvBookContentInfo.setText(mBook.event.contentAbstract);
                // 书籍目录
                StringBuilder sb = new StringBuilder();
                // Each catalog entry gets two leading tabs and a blank line after it, so entries A
                // and B give \t\tA\r\n\r\n\t\tB\r\n\r\n. With no catalog the pane is empty.
                if (mBook.event.bookCatalogs != null && mBook.event.bookCatalogs.list != null) {
                    for (int index = 0; index < mBook.event.bookCatalogs.list.size(); index++) {
                        sb.append("\t\t");
                        sb.append(mBook.event.bookCatalogs.list.get(index).contentsDetail);
                        sb.append("\r\n\r\n");
                    }
                }

                _tvBookContentCatalog.setText(sb.toString());

                // 书籍版权
                String bookName = "\t\t书     名： " + mBook.event.bookName;
                String bookAuthor = "\r\n\n" + "\t\t作     者： " + mBook.event.author;
                String bookSize = "\r\n\n" + "\t\t大     小： " + mBook.event.size;
                String bookPublish = "\r\n\n" + "\t\t出版社： " + mBook.event.publisher;
                _tvBookContentVersion.setText(bookName + bookAuthor + bookSize + bookPublish);

                // Every successful info reply, including the one on each resume, moves the page
                // back to the intro tab and clears isInCommentLayout.
                bookInfo();

                // The cover path from the reply is joined under the files path of HOST_Eink.
                String bookRatingUrl = IPConfiger.HOST_Eink + "/files/" + mBook.event.coverUrl;
                _ivBookCover.setImageURL(bookRatingUrl);
            }
        }
    };

    // 书籍详情操作相关接口
    private BookRatingManager.CallBack mGetBookInfoActionCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            // Only a collected state is applied. When the reply says not collected, collectionId
            // and the button keep their current values.
            if (result != null && result.state && result.object != null) {
                BookInfoActionModel mBookInfoAction = (BookInfoActionModel) result.object;
                // 是否收藏
                if (mBookInfoAction.event != null) {
                    if (mBookInfoAction.event.collection) {
                        // 已收藏
                        // 获取到收藏Id
                        collectionId = mBookInfoAction.event.collectionId;
                        setCollectionStatus(true);
                    }
                }
            }
        }
    };

    // 收藏|取收藏书籍
    private BookRatingManager.CallBack mCollectionBookCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            // A failed result changes nothing, but the button is still turned back on at the end.
            // A successful result with an object is a create reply, parsed from its string form to
            // get the new record id. One without an object is treated as a delete and clears
            // collectionId, so the next click creates again.
            if (result != null && result.state) {
                if (result.object != null) {
                    // 收藏状态
                    CollectionModel mCollectBook = GsonUtils.toObject(String.valueOf(result.object), CollectionModel.class);
                    if (mCollectBook.event != null) {
                        // 获取到收藏Id
                        collectionId = mCollectBook.event.id;
                        setCollectionStatus(true);
                    }
                } else {
                    // 取收藏状态
                    collectionId = "";
                    setCollectionStatus(false);
                }
            }
            _llCollection.setEnabled(true);
        }
    };

    // 获取书籍评论
    private BookRatingManager.CallBack mGetBookCommentCallBack = new BookRatingManager.CallBack() {
        @Override
        public void onBack(BackResult result) {
            // A failed result, or a successful one without data, shows the failure tip.
            if (result != null && result.state) {
                if (result.object != null) {
                    Log.e("test", "" + result.object.toString());
                    RatingDataModel mRatingDataModel = (RatingDataModel) result.object;
                    setCommentList(mRatingDataModel, mBookId);
                } else {
                    loadCommentListFail();
                }
            } else {
                loadCommentListFail();
            }
        }
    };

    // 拦截Home键，广播关闭系统对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.e("test", "Activity:" + keyCode  + ",event:" + event.getAction());

        // On a Home key press the screen broadcasts a close-system-dialogs intent with reason
        // gohome and consumes the key. The action set here replaces the ACTION_MAIN given to the
        // constructor. Other keys and key releases go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_HOME:
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    intent.putExtra("reason", "gohome");
                    sendBroadcast(intent);

                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies its font-scale reset before the framework handles the
        // change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any font scale other than 1, such as 1.3 from the system font setting, is reset by
        // applying a default configuration, so this screen's text ignores the user's font size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
