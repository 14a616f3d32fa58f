/*
 * Declares the page-to-native calls that change the hosting screen: its title, leaving or
 * restarting login, and refreshing tabs or the web layout.
 */
package com.lornebex.ixdalio.teacher.presenter.web.method;

public interface IJsMethodByView {

    /**
     * 标题切换
     *
     * @param title 改变之后的标题
     */
    void updateTitle(String title);

    /**
     * 退出登录，跳转至登录界面
     */
    void exitLogin();

    /**
     * 重新登录，跳转至登录界面
     */
    void reLogin();

    /**
     * 任务中心Tab界面选中刷新界面
     */
    void refreshTaskIndex();

    /**
     * 我的Tab选中刷新界面
     */
    void refreshMineIndex();

    /**
     * 书架Tab选中刷新界面
     */
    void refreshBookShelfIndex();

    /**
     * 刷新当前Layout布局
     */
    void refreshWebLayout();

}
