/*
 * Holds the student-side table that maps numeric event-id strings to readable descriptions for
 * analytics. The private constructor fills the map once through init, getInstance hands out the
 * shared instance, and getDescById is the only read path. MobLogBean calls that lookup when the
 * app type is not TEA and stores the result as its desc. The lookup gives an empty string rather
 * than null when the map is null, the id is empty, or the id has no entry.
 */
package com.app.recoedlib;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with a private constructor, so instances come only from getInstance.
 */
public final class RecordStuSet
{
    /**
     * volatile, so a thread that reads a non-null value sees an instance whose map init has
     * already filled.
     */
    private static volatile RecordStuSet sRecordStuSet;
    /**
     * Keyed by the id constants below; built once in init and only read afterwards by getDescById.
     */
    private Map<String, String> mRecordSetMap;

    /**
     * Home-page ids run from 1001 to 1015. Every id string must stay unique across all groups,
     * because init puts them into one map and a repeated key would replace the earlier
     * description.
     */
    public static final String HOMEPAGE_TAB = "1001";
    public static final String HOMEPAGE_SEARCH = "1002";
    public static final String HOMEPAGE_CLOCK = "1003";
    public static final String HOMEPAGE_DAILY_READ = "1004";
    public static final String HOMEPAGE_GOOD_WORK = "1005";
    public static final String HOMEPAGE_GOOD_WORK_MORE = "1006";
    public static final String HOMEPAGE_HOT_READ = "1007";
    public static final String HOMEPAGE_AUDIO_BOOK_MORE = "1008";
    public static final String HOMEPAGE_AUDIO_BOOK_ADD_TO_BOOKSHELF = "1009";
    public static final String HOMEPAGE_VIDEO = "1010";
    public static final String HOMEPAGE_VIDEO_ITEM = "1011";
    public static final String HOMEPAGE_BOOKLIST_MORE = "1012";
    public static final String HOMEPAGE_BOOKLIST_ITEM = "1013";
    public static final String HOMEPAGE_ALL_BOOK_MORE = "1014";
    public static final String HOMEPAGE_ALL_BOOK_CLASS = "1015";

    /**
     * Bookshelf ids continue the sequence at 1016 through 1018.
     */
    public static final String BOOKSHELF_TAB = "1016";
    public static final String BOOKSHELF_SYNC_DATA = "1017";
    public static final String BOOKSHELF_SEARCH = "1018";

    /**
     * Task-tab ids run from 1019 to 1024.
     */
    public static final String TASK_TAB = "1019";
    public static final String TASK_NOT_COMPLETE_TAB = "1020";
    public static final String TASK_COMPLETED_TAB = "1021";
    public static final String TASK_REWARD_REVIEW = "1022";
    public static final String TASK_INFO_MORE = "1023";
    public static final String TASK_HELP = "1024";

    /**
     * Community ids run from 1025 to 1032.
     */
    public static final String COMMUNITY_TAB = "1025";
    public static final String COMMUNITY_INDEX_MINE_TAB = "1026";
    public static final String COMMUNITY_INDEX_HOT_TAB = "1027";
    public static final String COMMUNITY_INDEX_SEARCH = "1028";
    public static final String COMMUNITY_HOT_MORE = "1029";
    public static final String COMMUNITY_INFO_SAVE_TOPIC = "1030";
    public static final String COMMUNITY_INFO_SEARCH = "1031";
    public static final String COMMUNITY_INFO_ALL_MEMBER = "1032";

    /**
     * Profile-area ids run from 1033 to 1064, the largest group; the extra spaces before '=' have
     * no effect on the values.
     */
    public static final String MINE_TAB = "1033";
    public static final String MINE_PROFILE = "1034";
    public static final String MINE_RESET_AVATAR = "1035";
    public static final String MINE_OWN_PLACE = "1036";
    public static final String MINE_SETTING  = "1037";
    public static final String MINE_RESET_PASSWORD  = "1038";
    public static final String MINE_FUNCTION_MANAGER  = "1039";
    public static final String MINE_ABOUT_US  = "1040";
    public static final String MINE_LOGOUT  = "1041";
    public static final String MINE_MESSAGE  = "1042";
    public static final String MINE_MESSAGE_PLATFORM  = "1043";
    public static final String MINE_MESSAGE_TASK  = "1044";
    public static final String MINE_MESSAGE_INTERACT  = "1045";
    public static final String MINE_MESSAGE_SET_ALL_READ  = "1046";
    public static final String MINE_EXP  = "1047";
    public static final String MINE_STAR_COIN_INFO  = "1048";
    public static final String MINE_ATTEND  = "1049";
    public static final String MINE_CLOCK  = "1050";
    public static final String MINE_ACCOUNT  = "1051";
    public static final String MINE_BOUGHT_THINGS  = "1052";
    public static final String MINE_STAR_COIN_SHOP  = "1053";
    public static final String MINE_STAR_COIN_SHOP_DRESS  = "1054";
    public static final String MINE_STAR_COIN_SHOP_GOODS  = "1055";
    public static final String MINE_STAR_COIN_SHOP_AVATAR_ALL  = "1056";
    public static final String MINE_STAR_COIN_SHOP_AVATARBOX_ALL  = "1057";
    public static final String MINE_STAR_COIN_SHOP_MEDAL_ALL  = "1058";
    public static final String MINE_TREASURE_BOX  = "1059";
    public static final String MINE_TREASURE_BOX_DRESS  = "1060";
    public static final String MINE_TREASURE_BOX_GOODS  = "1061";
    public static final String MINE_TREASURE_BOX_MEDAL  = "1062";
    public static final String MINE_COLLECTION  = "1063";
    public static final String MINE_READ_EXPERIENCE  = "1064";

    /**
     * Login-screen ids run from 1065 to 1068.
     */
    public static final String LOGIN_PASSWORD  = "1065";
    public static final String LOGIN_PHONE  = "1066";
    public static final String LOGIN_TO_PHONE  = "1067";
    public static final String LOGIN_TO_PASSWORD  = "1068";

    /**
     * Book-detail ids run from 1069 to 1077. init registers no description for them, so
     * getDescById returns "" for these ids.
     */
    public static final String BOOK_INFO_COLLECT  = "1069";
    public static final String BOOK_INFO_AUDIO  = "1070";
    public static final String BOOK_INFO_PAPER_BUY  = "1071";
    public static final String BOOK_INFO_BUY  = "1072";
    public static final String BOOK_INFO_DOWNLOAD  = "1073";
    public static final String BOOK_INFO_PAY  = "1074";
    public static final String BOOK_INFO_READ  = "1075";
    public static final String BOOK_INFO_CHALLENGE  = "1076";
    public static final String BOOK_INFO_REVIEW  = "1077";

    /**
     * Checkpoint ids sit in a separate 34xx range and are declared out of numeric order with the
     * accompany ids. Declaration order does not matter, because lookup is by string key only. init
     * registers none of these, so their lookups also return "".
     */
    public static final String CHECKPOINTS_INFO_HONOR_RANK  = "3413";
    public static final String CHECKPOINTS_INFO_READ_BOOK  = "3414";
    public static final String CHECKPOINTS_INFO_CHALLENGE  = "3415";

    /**
     * Also in the 34xx range and not registered in init.
     */
    public static final String ACCOMPANY_READ_LIST_HISTORY_BOOK  = "3412";

    /**
     * The last three accompany ids, 3416 to 3418, follow the checkpoint range.
     */
    public static final String ACCOMPANY_CHALLENGE_RESULT_BACK  = "3416";
    public static final String ACCOMPANY_CHALLENGE_RESULT_ANSWER_DETAIL  = "3417";
    public static final String ACCOMPANY_CHALLENGE_RESULT_GET_POSTER  = "3418";

    /**
     * Filling the map in the constructor means any instance returned by getInstance already has
     * its table.
     */
    private RecordStuSet()
    {
        init();
    }

    /**
     * Creates the instance while holding the class lock when the field is null, then returns the
     * field.
     */
    public static RecordStuSet getInstance()
    {
        if (sRecordStuSet == null)
        {
            synchronized (RecordStuSet.class)
            {
                sRecordStuSet = new RecordStuSet();
            }
        }
        return sRecordStuSet;
    }

    /**
     * Each put pairs an id constant with a description written as area, then section, then
     * control. MobLogBean stores this text as its desc.
     */
    private void init()
    {
        // A new HashMap replaces the field each time init runs; the constructor is its only
        // caller.
        mRecordSetMap = new HashMap<>();
        // 首页
        mRecordSetMap.put(HOMEPAGE_TAB, "菜单栏首页按钮"); // 首页按钮
        // All fifteen home-page ids are registered here, in declaration order.
        mRecordSetMap.put(HOMEPAGE_SEARCH, "首页-搜索"); // 搜索
        mRecordSetMap.put(HOMEPAGE_CLOCK, "首页-阅读打卡"); // 打卡
        mRecordSetMap.put(HOMEPAGE_DAILY_READ, "首页-每日一读"); // 每日一读
        mRecordSetMap.put(HOMEPAGE_GOOD_WORK, "首页-优秀作品卡片"); // 优秀作品卡片
        mRecordSetMap.put(HOMEPAGE_GOOD_WORK_MORE, "首页-优秀作品的更多按钮"); // 优秀作品更多按钮
        mRecordSetMap.put(HOMEPAGE_HOT_READ, "首页-同学热读"); // 同学热读
        mRecordSetMap.put(HOMEPAGE_AUDIO_BOOK_MORE, "首页-有声听书的更多按钮"); // 有声听书更多按钮
        mRecordSetMap.put(HOMEPAGE_AUDIO_BOOK_ADD_TO_BOOKSHELF, "首页-有声听书加入书架的按钮"); // 有声听书加入书架的按钮
        mRecordSetMap.put(HOMEPAGE_VIDEO, "首页-精彩视频的更多按钮"); // 精彩视频更多按钮
        mRecordSetMap.put(HOMEPAGE_VIDEO_ITEM, "首页-每一个精彩视频的卡片"); // 精彩视频每一个
        mRecordSetMap.put(HOMEPAGE_BOOKLIST_MORE, "首页-精彩书单的更多按钮"); // 精彩书单的更多按钮
        mRecordSetMap.put(HOMEPAGE_BOOKLIST_ITEM, "首页-每一个书单的卡片"); // 每一个书单
        mRecordSetMap.put(HOMEPAGE_ALL_BOOK_MORE, "首页-全部图书的更多按钮"); // 全部图书更多按钮
        mRecordSetMap.put(HOMEPAGE_ALL_BOOK_CLASS, "首页-全部图书选择分类的每个分类"); // 每个分类

        // 书架
        mRecordSetMap.put(BOOKSHELF_TAB, "菜单栏书架按钮"); // 书架按钮
        // Both the sync and search ids of the bookshelf group have entries, alongside the tab id.
        mRecordSetMap.put(BOOKSHELF_SYNC_DATA, "书架-数据同步按钮"); // 数据同步按钮
        mRecordSetMap.put(BOOKSHELF_SEARCH, "书架-搜索"); // 书架搜索按钮

        // 任务
        mRecordSetMap.put(TASK_TAB, "菜单栏任务按钮"); // 任务按钮
        // The two tab switches, 1020 and 1021, are separate events from the task tab itself
        // (1019).
        mRecordSetMap.put(TASK_NOT_COMPLETE_TAB, "任务-首页-未完成按钮"); // 未完成
        mRecordSetMap.put(TASK_COMPLETED_TAB, "任务-首页-已完成按钮"); // 已完成
        mRecordSetMap.put(TASK_REWARD_REVIEW, "任务-任务详情中奖励预览按钮"); // 任务详情中奖励预览按钮
        mRecordSetMap.put(TASK_INFO_MORE, "任务-阅读详情查看全部按钮"); // 阅读详情查看全部按钮
        mRecordSetMap.put(TASK_HELP, "任务-有效阅读的帮助按钮"); // 有效阅读的帮助按钮

        // 圈子
        mRecordSetMap.put(COMMUNITY_TAB, "菜单栏圈子按钮"); // 圈子按钮
        // All eight community ids from 1025 to 1032 are registered.
        mRecordSetMap.put(COMMUNITY_INDEX_MINE_TAB, "圈子-首页-我的按钮"); // 圈子-首页-我的按钮
        mRecordSetMap.put(COMMUNITY_INDEX_HOT_TAB, "圈子-首页-热门按钮"); // 圈子-首页-热门按钮
        mRecordSetMap.put(COMMUNITY_INDEX_SEARCH, "圈子-首页-搜索"); // 圈子-首页-搜索
        mRecordSetMap.put(COMMUNITY_HOT_MORE, "圈子-首页-热门圈子更多按钮"); // 圈子-首页-热门圈子更多按钮
        mRecordSetMap.put(COMMUNITY_INFO_SAVE_TOPIC, "圈子-圈子详情页发布话题按钮"); // 圈子-圈子详情页发布话题按钮
        mRecordSetMap.put(COMMUNITY_INFO_SEARCH, "圈子-圈子详情页搜索按钮"); // 圈子-圈子详情页搜索按钮
        mRecordSetMap.put(COMMUNITY_INFO_ALL_MEMBER, "圈子-圈子详情页全部成员按钮"); // 圈子-圈子详情页全部成员按钮

        // 我的
        mRecordSetMap.put(MINE_TAB, "菜单栏我的按钮"); // 我的按钮
        // The entry text encodes the navigation path, for example "mine - settings - change
        // password" for MINE_RESET_PASSWORD (1038), nested under MINE_SETTING (1037).
        mRecordSetMap.put(MINE_PROFILE, "我的-个人资料按钮"); // 我的-个人资料按钮
        mRecordSetMap.put(MINE_RESET_AVATAR, "我的-修改头像按钮"); // 我的-修改头像按钮
        mRecordSetMap.put(MINE_OWN_PLACE, "我的-头像个人空间"); // 我的-头像个人空间
        mRecordSetMap.put(MINE_SETTING, "我的-设置按钮"); // 我的-设置按钮
        mRecordSetMap.put(MINE_RESET_PASSWORD, "我的-设置-修改密码按钮"); // 我的-设置-修改密码按钮
        mRecordSetMap.put(MINE_FUNCTION_MANAGER, "我的-设置-功能管理按钮"); // 我的-设置-功能管理按钮
        mRecordSetMap.put(MINE_ABOUT_US, "我的-设置-关于本产品按钮"); // 我的-设置-关于本产品按钮
        mRecordSetMap.put(MINE_LOGOUT, "我的-设置-退出登录按钮"); // 我的-设置-退出登录按钮
        mRecordSetMap.put(MINE_MESSAGE, "我的-消息按钮"); // 我的-消息按钮
        mRecordSetMap.put(MINE_MESSAGE_PLATFORM, "我的-消息-平台消息按钮"); // 我的-消息-平台消息按钮
        mRecordSetMap.put(MINE_MESSAGE_TASK, "我的-消息-任务消息按钮"); // 我的-消息-任务消息按钮
        mRecordSetMap.put(MINE_MESSAGE_INTERACT, "我的-消息-互动消息按钮"); // 我的-消息-互动消息按钮
        mRecordSetMap.put(MINE_MESSAGE_SET_ALL_READ, "我的-消息-全部已读按钮"); // 我的-消息-全部已读按钮
        mRecordSetMap.put(MINE_EXP, "我的-经验值按钮"); // 我的-经验值按钮
        mRecordSetMap.put(MINE_STAR_COIN_INFO, "我的-星币明细按钮"); // 我的-星币明细按钮
        mRecordSetMap.put(MINE_ATTEND, "我的-去签到按钮"); // 我的-去签到按钮
        mRecordSetMap.put(MINE_CLOCK, "我的-阅读打卡按钮"); // 我的-阅读打卡按钮
        mRecordSetMap.put(MINE_ACCOUNT, "我的-我的账户按钮"); // 我的-我的账户按钮
        mRecordSetMap.put(MINE_BOUGHT_THINGS, "我的-已购内容按钮"); // 我的-已购内容按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP, "我的-星币商城按钮"); // 我的-星币商城按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP_DRESS, "我的-星币商城-装扮道具按钮"); // 我的-星币商城-装扮道具按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP_GOODS, "我的-星币商城-书香好礼按钮"); // 我的-星币商城-书香好礼按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP_AVATAR_ALL, "我的-星币商城-头像全部按钮"); // 我的-星币商城-头像全部按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP_AVATARBOX_ALL, "我的-星币商城-头像框全部按钮"); // 我的-星币商城-头像框全部按钮
        mRecordSetMap.put(MINE_STAR_COIN_SHOP_MEDAL_ALL, "我的-星币商城-勋章全部按钮"); // 我的-星币商城-勋章全部按钮
        mRecordSetMap.put(MINE_TREASURE_BOX, "我的-我的百宝箱按钮"); // 我的-我的百宝箱按钮
        mRecordSetMap.put(MINE_TREASURE_BOX_DRESS, "我的-我的百宝箱-装扮道具按钮"); // 我的-我的百宝箱-装扮道具按钮
        mRecordSetMap.put(MINE_TREASURE_BOX_GOODS, "我的-我的百宝箱-书香好礼按钮"); // 我的-我的百宝箱-书香好礼按钮
        mRecordSetMap.put(MINE_TREASURE_BOX_MEDAL, "我的-我的百宝箱-勋章册按钮"); // 我的-我的百宝箱-勋章册按钮
        mRecordSetMap.put(MINE_COLLECTION, "我的-我的收藏按钮"); // 我的-我的收藏按钮
        mRecordSetMap.put(MINE_READ_EXPERIENCE, "我的-我的阅历按钮"); // 我的-我的阅历按钮

        // 登录
        mRecordSetMap.put(LOGIN_PASSWORD, "登录-密码登录的登录按钮");
        // After this line the map holds 68 entries, ids 1001 through 1068, all with non-null
        // values.
        mRecordSetMap.put(LOGIN_PHONE, "登录-验证码登录的登录按钮");
        mRecordSetMap.put(LOGIN_TO_PHONE, "登录-验证码登录切换按钮");
        mRecordSetMap.put(LOGIN_TO_PASSWORD, "登录-密码登录切换按钮");
    }

    /**
     * id -> desc
     */
    public String getDescById(String eventId)
    {
        // A null map gives "" instead of throwing.
        if (mRecordSetMap == null)
        {
            return "";
        }

        // TextUtils.isEmpty treats null and "" alike, so a bean built with a null or empty id gets
        // "".
        if (TextUtils.isEmpty(eventId))
        {
            return "";
        }

        // Example: "1017" is present and returns the bookshelf data-sync text; "1070" is absent
        // and falls through to the final return.
        if (mRecordSetMap.containsKey(eventId))
        {
            return mRecordSetMap.get(eventId);
        }

        // An id with no entry returns "", which MobLogBean.hasValues treats the same as having no
        // description.
        return "";
    }
}
