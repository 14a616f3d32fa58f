package com.app.base.tool;

/**
 * <br> <b>说明</b><p>
 * 列表 View 的布局参数
 */
public final class UICViewTool {

    private UICViewTool() {
    }

    /**
     * 横向列表的 item 排布参数
     */
    public static class HRecyclerViewBean {
        /** 一屏可见的 item 数（可为小数，露出下一个的一部分） */
        public final float showCount;
        /** item 间距（px） */
        public final int space;
        /** 最多显示的 item 数 */
        public final int maxCount;
        /** item 宽高比（宽 / 高） */
        public final float ratio;

        /**
         * Values are stored as given. A showCount of 2.5 shows two whole items and half of a
         * third.
         */
        public HRecyclerViewBean(float showCount, int space, int maxCount, float ratio) {
            this.showCount = showCount;
            this.space = space;
            this.maxCount = maxCount;
            this.ratio = ratio;
        }
    }
}
