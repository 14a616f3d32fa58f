package com.lornebex.ixdalio.teacher.frame.view.util;

/**
 * Ways to bind click handlers by view id, including clicks limited to one per interval.
 */
public interface IViewControllerClick {

    /**
     * 绑定普通点击事件
     *
     * @param clickIds
     */
    void bindNormalClicks(int[] clickIds);

    /**
     * 绑定单击事件
     *
     * @param clickIds
     */
    void bindSingleClicks(int[] clickIds);

    /**
     * 绑定单击事件，每次点击之后要millis毫秒内才能再次点击
     *
     * @param clickIds 要绑定的点击事件
     * @param millis   单击间隔
     */
    void bindSingleClicks(int[] clickIds, int millis);

    /**
     * 重置绑定的所有单击事件
     */
    void resetSingleClicks();


    /**
     * 重置指定的绑定的单击事件
     *
     * @param clickIds 要重置的单击事件的id
     */
    void resetSingleClicks(int[] clickIds);
}
