/*
 * Maps analytics event ids to human-readable labels. A lazily created instance fills a HashMap in
 * its constructor, with one entry for each id from 1001 through 1068. getDescById returns the
 * label for an id, or an empty string for a null, empty or unlisted id. MobLogBean calls it when
 * built to fill its desc field. The book-info ids 1069 to 1077 and the 34xx ids exist only as
 * constants and have no labels, so their lookups return "".
 */
package com.lornebex.ixdalio.teacher.util.record;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * final, with a private constructor, so getInstance is the way to obtain the table.
 */
public final class RecordTeaSet {

    /**
     * Holds the instance once built; volatile, so a thread that reads it non-null also sees the
     * map filled by the constructor.
     */
    private static volatile RecordTeaSet sRecordTeaSet;

    /**
     * Keyed by the id strings declared below; within this class it is written only by init and
     * read only by getDescById.
     */
    private Map<String, String> mRecordSetMap;

    private RecordTeaSet() {
        // Filling the map here means an instance is ready for lookups as soon as getInstance hands
        // it out.
        init();
    }

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static RecordTeaSet getInstance() {
        if (sRecordTeaSet == null) {
            synchronized (RecordTeaSet.class) {
                // Constructing the instance runs init, which allocates the map and its 68 entries.
                sRecordTeaSet = new RecordTeaSet();
            }
        }
        return sRecordTeaSet;
    }

    /**
     * The keys are the public constants declared further down. They are compile-time string
     * constants, so their values are in place when the constructor runs this, even though they
     * appear later in the class.
     */
    private void init() {
        mRecordSetMap = new HashMap<>();
        // Homepage entries for ids 1001 through 1015, each label prefixed with the homepage
        // section name.
        mRecordSetMap.put(HOMEPAGE_TAB, "菜单栏首页按钮");
        mRecordSetMap.put(HOMEPAGE_SEARCH, "首页-搜索");
        mRecordSetMap.put(HOMEPAGE_CLOCK, "首页-阅读打卡");
        mRecordSetMap.put(HOMEPAGE_DAILY_READ, "首页-每日一读");
        mRecordSetMap.put(HOMEPAGE_GOOD_WORK, "首页-优秀作品卡片");
        mRecordSetMap.put(HOMEPAGE_GOOD_WORK_MORE, "首页-优秀作品的更多按钮");
        mRecordSetMap.put(HOMEPAGE_HOT_READ, "首页-同学热读");
        mRecordSetMap.put(HOMEPAGE_AUDIO_BOOK_MORE, "首页-有声听书的更多按钮");
        mRecordSetMap.put(HOMEPAGE_AUDIO_BOOK_ADD_TO_BOOKSHELF, "首页-有声听书加入书架的按钮");
        // HOMEPAGE_VIDEO is labelled as the videos "more" button, while HOMEPAGE_VIDEO_ITEM (1011)
        // covers each video card.
        mRecordSetMap.put(HOMEPAGE_VIDEO, "首页-精彩视频的更多按钮");
        mRecordSetMap.put(HOMEPAGE_VIDEO_ITEM, "首页-每一个精彩视频的卡片");
        mRecordSetMap.put(HOMEPAGE_BOOKLIST_MORE, "首页-精彩书单的更多按钮");
        mRecordSetMap.put(HOMEPAGE_BOOKLIST_ITEM, "首页-每一个书单的卡片");
        mRecordSetMap.put(HOMEPAGE_ALL_BOOK_MORE, "首页-全部图书的更多按钮");
        mRecordSetMap.put(HOMEPAGE_ALL_BOOK_CLASS, "首页-全部图书选择分类的每个分类");
        // Bookshelf entries for ids 1016 through 1018.
        mRecordSetMap.put(BOOKSHELF_TAB, "菜单栏书架按钮");
        mRecordSetMap.put(BOOKSHELF_SYNC_DATA, "书架-数据同步按钮");
        mRecordSetMap.put(BOOKSHELF_SEARCH, "书架-搜索");
        // Task entries for ids 1019 through 1034. The COMMUNITY_-named keys 1026 to 1031 belong to
        // this group by both id and label.
        mRecordSetMap.put(TASK_TAB, "菜单栏任务按钮");
        mRecordSetMap.put(TASK_NOT_COMPLETE_TAB, "任务-首页-未完成按钮");
        mRecordSetMap.put(TASK_COMPLETED_TAB, "任务-首页-已完成按钮");
        mRecordSetMap.put(TASK_RELEASE, "任务-发布任务按钮");
        mRecordSetMap.put(TASK_RELEASE_READ, "任务-发布读书任务按钮");
        mRecordSetMap.put(TASK_RELEASE_READ_WRITE, "任务-发布读写任务按钮");
        mRecordSetMap.put(TASK_RELEASE_CHALLENGE, "任务-发布挑战任务按钮");
        mRecordSetMap.put(COMMUNITY_RELEASE_READ_TOTAL_BOOK, "任务-发布读书任务的整书阅读勾选按钮");
        mRecordSetMap.put(COMMUNITY_RELEASE_AUTO, "任务-发布挑战任务智能组卷按钮");
        // Each smart-paper option (10 questions, 20 questions, custom) has its own id, 1028, 1029
        // and 1030, so the chosen option is recorded separately.
        mRecordSetMap.put(COMMUNITY_RELEASE_AUTO_NUMBER_SET_10, "任务-智能组卷的每个选项-10道题");
        mRecordSetMap.put(COMMUNITY_RELEASE_AUTO_NUMBER_SET_20, "任务-智能组卷的每个选项-20道题");
        mRecordSetMap.put(COMMUNITY_RELEASE_AUTO_NUMBER_SET_SELF, "任务-智能组卷的每个选项-自定义");
        mRecordSetMap.put(COMMUNITY_SUPERVISION, "任务-一键督促按钮");
        mRecordSetMap.put(TASK_INFO_MORE, "任务-阅读详情查看全部按钮");
        mRecordSetMap.put(TASK_HELP, "任务-有效阅读的帮助按钮");
        mRecordSetMap.put(TASK_RELEASE_READ_WRITE_APPLY, "任务-读写任务详情中发表申请按钮");
        // Circle entries for ids 1035 through 1042.
        mRecordSetMap.put(COMMUNITY_TAB, "菜单栏圈子按钮");
        mRecordSetMap.put(COMMUNITY_INDEX_MINE_TAB, "圈子-首页-我的按钮");
        mRecordSetMap.put(COMMUNITY_INDEX_HOT_TAB, "圈子-首页-热门按钮");
        mRecordSetMap.put(COMMUNITY_INDEX_SEARCH, "圈子-首页-搜索");
        mRecordSetMap.put(COMMUNITY_HOT_MORE, "圈子-首页-热门圈子更多按钮");
        mRecordSetMap.put(COMMUNITY_INFO_SAVE_TOPIC, "圈子-圈子详情页发布话题按钮");
        mRecordSetMap.put(COMMUNITY_INFO_SEARCH, "圈子-圈子详情页搜索按钮");
        mRecordSetMap.put(COMMUNITY_INFO_ALL_MEMBER, "圈子-圈子详情页全部成员按钮");
        // Entries for the "mine" tab, ids 1043 through 1064, covering messages, profile, reading
        // data and settings.
        mRecordSetMap.put(MINE_TAB, "菜单栏我的按钮");
        mRecordSetMap.put(MINE_MESSAGE, "我的-消息按钮");
        mRecordSetMap.put(MINE_MESSAGE_PLATFORM, "我的-消息-平台消息按钮");
        mRecordSetMap.put(MINE_MESSAGE_TASK, "我的-消息-任务消息按钮");
        mRecordSetMap.put(MINE_MESSAGE_INTERACT, "我的-消息-互动消息按钮");
        mRecordSetMap.put(MINE_MESSAGE_SET_ALL_READ, "我的-消息-全部已读按钮");
        mRecordSetMap.put(MINE_PROFILE, "我的-个人资料按钮");
        mRecordSetMap.put(MINE_RESET_AVATAR, "我的-修改头像按钮");
        mRecordSetMap.put(MINE_ACCOUNT, "我的-我的账户按钮");
        mRecordSetMap.put(MINE_BOUGHT_THINGS, "我的-已购内容按钮");
        mRecordSetMap.put(MINE_COLLECTION, "我的-我的收藏按钮");
        mRecordSetMap.put(MINE_READ_EXPERIENCE, "我的-阅读分析按钮");
        mRecordSetMap.put(MINE_ALL_STUDENT, "我的-全部学生按钮");
        mRecordSetMap.put(MINE_BOOK_READ_EFFICIENCY_INFO, "我的-书籍阅读率查看详情");
        mRecordSetMap.put(MINE_BASE_READ_DATA_INFO, "我的-基础阅读数据查看详情");
        mRecordSetMap.put(MINE_READ_TASK_INFO, "我的-阅读任务查看详情");
        mRecordSetMap.put(MINE_READ_LIKES_INFO, "我的-阅读偏好查看详情");
        mRecordSetMap.put(MINE_SETTING, "我的-设置按钮");
        mRecordSetMap.put(MINE_RESET_PASSWORD, "我的-设置-修改密码按钮");
        mRecordSetMap.put(MINE_FUNCTION_MANAGER, "我的-设置-功能管理按钮");
        mRecordSetMap.put(MINE_ABOUT_US, "我的-设置-关于本产品按钮");
        mRecordSetMap.put(MINE_LOGOUT, "我的-设置-退出登录按钮");
        // Login entries for ids 1065 through 1068; 1068 is the last id that gets a label.
        mRecordSetMap.put(LOGIN_PASSWORD, "登录-密码登录的登录按钮");
        mRecordSetMap.put(LOGIN_PHONE, "登录-验证码登录的登录按钮");
        mRecordSetMap.put(LOGIN_TO_PHONE, "登录-验证码登录切换按钮");
        mRecordSetMap.put(LOGIN_TO_PASSWORD, "登录-密码登录切换按钮");
    }

    /**
     * Example: getDescById(HOMEPAGE_SEARCH) looks up "1002" and returns the homepage-search label.
     * getDescById(BOOK_INFO_READ) looks up "1075", finds no key and returns "".
     */
    public String getDescById(String id) {
        // Checking containsKey keeps a missing key from yielding null. Every stored value is a
        // non-null string, so the result is never null.
        if (mRecordSetMap != null && !TextUtils.isEmpty(id) && mRecordSetMap.containsKey(id)) {
            return mRecordSetMap.get(id);
        }
        // An empty string rather than null, so MobLogBean.desc stays non-null for unknown ids.
        return "";
    }

    // 首页

    /**
     * 菜单栏首页按钮
     */
    public static final String HOMEPAGE_TAB = "1001";

    /**
     * 首页-搜索
     */
    public static final String HOMEPAGE_SEARCH = "1002";

    /**
     * 首页-阅读打卡
     */
    public static final String HOMEPAGE_CLOCK = "1003";

    /**
     * 首页-每日一读
     */
    public static final String HOMEPAGE_DAILY_READ = "1004";

    /**
     * 首页-优秀作品卡片
     */
    public static final String HOMEPAGE_GOOD_WORK = "1005";

    /**
     * 首页-优秀作品的更多按钮
     */
    public static final String HOMEPAGE_GOOD_WORK_MORE = "1006";

    /**
     * 首页-同学热读
     */
    public static final String HOMEPAGE_HOT_READ = "1007";

    /**
     * 首页-有声听书的更多按钮
     */
    public static final String HOMEPAGE_AUDIO_BOOK_MORE = "1008";

    /**
     * 首页-有声听书加入书架的按钮
     */
    public static final String HOMEPAGE_AUDIO_BOOK_ADD_TO_BOOKSHELF = "1009";

    /**
     * 首页-精彩视频的更多按钮
     */
    public static final String HOMEPAGE_VIDEO = "1010";

    /**
     * 首页-每一个精彩视频的卡片
     */
    public static final String HOMEPAGE_VIDEO_ITEM = "1011";

    /**
     * 首页-精彩书单的更多按钮
     */
    public static final String HOMEPAGE_BOOKLIST_MORE = "1012";

    /**
     * 首页-每一个书单的卡片
     */
    public static final String HOMEPAGE_BOOKLIST_ITEM = "1013";

    /**
     * 首页-全部图书的更多按钮
     */
    public static final String HOMEPAGE_ALL_BOOK_MORE = "1014";

    /**
     * 首页-全部图书选择分类的每个分类
     */
    public static final String HOMEPAGE_ALL_BOOK_CLASS = "1015";

    // 书架

    /**
     * 菜单栏书架按钮
     */
    public static final String BOOKSHELF_TAB = "1016";

    /**
     * 书架-数据同步按钮
     */
    public static final String BOOKSHELF_SYNC_DATA = "1017";

    /**
     * 书架-搜索
     */
    public static final String BOOKSHELF_SEARCH = "1018";

    // 任务

    /**
     * 菜单栏任务按钮
     */
    public static final String TASK_TAB = "1019";

    /**
     * 任务-首页-未完成按钮
     */
    public static final String TASK_NOT_COMPLETE_TAB = "1020";

    /**
     * 任务-首页-已完成按钮
     */
    public static final String TASK_COMPLETED_TAB = "1021";

    /**
     * 任务-发布任务按钮
     */
    public static final String TASK_RELEASE = "1022";

    /**
     * 任务-发布读书任务按钮
     */
    public static final String TASK_RELEASE_READ = "1023";

    /**
     * 任务-发布读写任务按钮
     */
    public static final String TASK_RELEASE_READ_WRITE = "1024";

    /**
     * 任务-发布挑战任务按钮
     */
    public static final String TASK_RELEASE_CHALLENGE = "1025";

    /**
     * 任务-发布读书任务的整书阅读勾选按钮
     */
    public static final String COMMUNITY_RELEASE_READ_TOTAL_BOOK = "1026";

    /**
     * 任务-发布挑战任务智能组卷按钮
     */
    public static final String COMMUNITY_RELEASE_AUTO = "1027";

    /**
     * 任务-智能组卷的每个选项-10道题
     */
    public static final String COMMUNITY_RELEASE_AUTO_NUMBER_SET_10 = "1028";

    /**
     * 任务-智能组卷的每个选项-20道题
     */
    public static final String COMMUNITY_RELEASE_AUTO_NUMBER_SET_20 = "1029";

    /**
     * 任务-智能组卷的每个选项-自定义
     */
    public static final String COMMUNITY_RELEASE_AUTO_NUMBER_SET_SELF = "1030";

    /**
     * 任务-一键督促按钮
     */
    public static final String COMMUNITY_SUPERVISION = "1031";

    /**
     * 任务-阅读详情查看全部按钮
     */
    public static final String TASK_INFO_MORE = "1032";

    /**
     * 任务-有效阅读的帮助按钮
     */
    public static final String TASK_HELP = "1033";

    /**
     * 任务-读写任务详情中发表申请按钮
     */
    public static final String TASK_RELEASE_READ_WRITE_APPLY = "1034";

    // 圈子

    /**
     * 菜单栏圈子按钮
     */
    public static final String COMMUNITY_TAB = "1035";

    /**
     * 圈子-首页-我的按钮
     */
    public static final String COMMUNITY_INDEX_MINE_TAB = "1036";

    /**
     * 圈子-首页-热门按钮
     */
    public static final String COMMUNITY_INDEX_HOT_TAB = "1037";

    /**
     * 圈子-首页-搜索
     */
    public static final String COMMUNITY_INDEX_SEARCH = "1038";

    /**
     * 圈子-首页-热门圈子更多按钮
     */
    public static final String COMMUNITY_HOT_MORE = "1039";
    /**
     * 圈子-圈子详情页发布话题按钮
     */
    public static final String COMMUNITY_INFO_SAVE_TOPIC = "1040";
    /**
     * 圈子-圈子详情页搜索按钮
     */
    public static final String COMMUNITY_INFO_SEARCH = "1041";
    /**
     * 圈子-圈子详情页全部成员按钮
     */
    public static final String COMMUNITY_INFO_ALL_MEMBER = "1042";

    // 我的

    /**
     * 菜单栏我的按钮
     */
    public static final String MINE_TAB = "1043";

    /**
     * 我的-消息按钮
     */
    public static final String MINE_MESSAGE = "1044";

    /**
     * 我的-消息-平台消息按钮
     */
    public static final String MINE_MESSAGE_PLATFORM = "1045";

    /**
     * 我的-消息-任务消息按钮
     */
    public static final String MINE_MESSAGE_TASK = "1046";

    /**
     * 我的-消息-互动消息按钮
     */
    public static final String MINE_MESSAGE_INTERACT = "1047";

    /**
     * 我的-消息-全部已读按钮
     */
    public static final String MINE_MESSAGE_SET_ALL_READ = "1048";

    /**
     * 我的-个人资料按钮
     */
    public static final String MINE_PROFILE = "1049";

    /**
     * 我的-修改头像按钮
     */
    public static final String MINE_RESET_AVATAR = "1050";

    /**
     * 我的-我的账户按钮
     */
    public static final String MINE_ACCOUNT = "1051";

    /**
     * 我的-已购内容按钮
     */
    public static final String MINE_BOUGHT_THINGS = "1052";

    /**
     * 我的-我的收藏按钮
     */
    public static final String MINE_COLLECTION = "1053";

    /**
     * 我的-阅读分析按钮
     */
    public static final String MINE_READ_EXPERIENCE = "1054";

    /**
     * 我的-全部学生按钮
     */
    public static final String MINE_ALL_STUDENT = "1055";

    /**
     * 我的-书籍阅读率查看详情
     */
    public static final String MINE_BOOK_READ_EFFICIENCY_INFO = "1056";

    /**
     * 我的-基础阅读数据查看详情
     */
    public static final String MINE_BASE_READ_DATA_INFO = "1057";

    /**
     * 我的-阅读任务查看详情
     */
    public static final String MINE_READ_TASK_INFO = "1058";

    /**
     * 我的-阅读偏好查看详情
     */
    public static final String MINE_READ_LIKES_INFO = "1059";

    /**
     * 我的-设置按钮
     */
    public static final String MINE_SETTING = "1060";

    /**
     * 我的-设置-修改密码按钮
     */
    public static final String MINE_RESET_PASSWORD = "1061";

    /**
     * 我的-设置-功能管理按钮
     */
    public static final String MINE_FUNCTION_MANAGER = "1062";

    /**
     * 我的-设置-关于本产品按钮
     */
    public static final String MINE_ABOUT_US = "1063";

    /**
     * 我的-设置-退出登录按钮
     */
    public static final String MINE_LOGOUT = "1064";

    // 登录

    /**
     * 登录-密码登录的登录按钮
     */
    public static final String LOGIN_PASSWORD = "1065";

    /**
     * 登录-验证码登录的登录按钮
     */
    public static final String LOGIN_PHONE = "1066";

    /**
     * 登录-验证码登录切换按钮
     */
    public static final String LOGIN_TO_PHONE = "1067";

    /**
     * 登录-密码登录切换按钮
     */
    public static final String LOGIN_TO_PASSWORD = "1068";

    // 书籍信息

    public static final String BOOK_INFO_COLLECT = "1069";

    /**
     * Like 1069 above, this id and the other book-info ids through 1077 have no entry in
     * mRecordSetMap, so getDescById returns "" for them.
     */
    public static final String BOOK_INFO_AUDIO = "1070";

    public static final String BOOK_INFO_PAPER_BUY = "1071";

    public static final String BOOK_INFO_BUY = "1072";

    public static final String BOOK_INFO_DOWNLOAD = "1073";

    public static final String BOOK_INFO_PAY = "1074";

    public static final String BOOK_INFO_READ = "1075";

    public static final String BOOK_INFO_CHALLENGE = "1076";

    public static final String BOOK_INFO_REVIEW = "1077";

    /**
     * The 34xx ids begin here. None of them is put into mRecordSetMap, so their label lookups give
     * "" and only the id identifies the event.
     */
    public static final String HOMEPAGE_MESSAGE = "3400";

    public static final String HOMEPAGE_EVALUATE = "3401";

    /**
     * Homepage-named ids in the 34xx range, separate from the labelled HOMEPAGE_ ids 1001 to 1015.
     */
    public static final String HOMEPAGE_ACCOMPANY_READ = "3402";

    public static final String HOMEPAGE_READ_ANALYSIS = "3403";

    public static final String HOMEPAGE_CLASS_MANAGEMENT = "3404";

    /**
     * The ACCOMPANY_READ_ ids 3405 to 3411 are declared in numeric order.
     */
    public static final String ACCOMPANY_READ_MORE_INFO = "3405";

    public static final String ACCOMPANY_READ_EDIT = "3406";

    public static final String ACCOMPANY_READ_DELETE = "3407";

    public static final String ACCOMPANY_READ_PAUSE = "3408";

    public static final String ACCOMPANY_READ_CHECKPOINTS = "3409";

    public static final String ACCOMPANY_READ_NEW = "3410";

    public static final String ACCOMPANY_READ_INFO_DATA_ANSWER = "3411";

    /**
     * From here on, declaration order differs from numeric order (3429 to 3431, then 3427, 3428
     * and 3426). Lookups go by string value, so the order has no effect.
     */
    public static final String EVALUATE_REPORT_SUPERVISION = "3429";

    public static final String EVALUATE_REPORT_CLASS = "3430";

    public static final String EVALUATE_REPORT_SHARE = "3431";

    public static final String VIDEO_CLICK = "3427";

    public static final String AUDIO_CLICK = "3428";

    public static final String GET_VERIFY_CODE = "3426";

    /**
     * 3419 to 3424 are also out of numeric order; 3422 is declared before 3421.
     */
    public static final String ACCOMPANY_PREVIEW_BUTTON = "3419";

    public static final String ACCOMPANY_PROGRESS_DIALOG_FROM_NEW = "3420";

    public static final String ACCOMPANY_PROGRESS_DIALOG_FROM_LIST = "3422";

    public static final String ACCOMPANY_PREVIEW_FROM_LIST = "3421";

    public static final String ACCOMPANY_LIST_BOOK_REPORT = "3423";

    /**
     * Last id in the class. getDescById reads only the map, so giving any id a label takes both
     * its constant and a matching put in init.
     */
    public static final String ACCOMPANY_BOOK_REPORT_DATA_INFO_DIALOG = "3424";


}
