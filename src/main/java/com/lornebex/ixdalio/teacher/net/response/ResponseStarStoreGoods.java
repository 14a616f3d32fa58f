/*
 * Holds a page of StarCoinGoodsBean entries with a PageBean in DATA. data starts null, and the
 * list inside a new DATA starts empty.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseStarStoreGoods extends BaseResponse {

      public DATA data;
      /**
       * An int that sits at the top level beside data rather than inside DATA.
       */
      public int type;

    public static class DATA {
        public List<StarCoinGoodsBean> list = new ArrayList<StarCoinGoodsBean>();
        public PageBean paging;
    }

}
