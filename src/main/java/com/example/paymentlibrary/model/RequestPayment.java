/*
 * Holds the order that both PaymentModel requests serialize with GsonUtils.toJson: a user id, a
 * screenSize, the items in list and an optional delivery address. ListBean chooses electronic or
 * paper pricing through its constructor, and DeliveryAddress holds recipient details.
 */
package com.example.paymentlibrary.model;

import java.util.ArrayList;
import java.util.List;

public class RequestPayment {
    private int screenSize;
    private String userId;
    private List<ListBean> list;
    private DeliveryAddress deliveryAddress;

    /**
     * Starts with screenSize 0 and an empty mutable list, so items can be added through getList();
     * deliveryAddress stays null until set.
     */
    public RequestPayment(String userId) {
        this.userId = userId;
        this.screenSize = 0;
        this.list = new ArrayList<>();
    }


    public int getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(int screenSize) {
        this.screenSize = screenSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Electronic items fill eSalePrice and paper items fill price, and commodityType says which of
     * the two applies.
     */
    public static class ListBean {
        private String bookInfoId;
        private String bookName;
        //电子书的商品使用
        private double eSalePrice;
        //纸质书的商品使用
        private String price;
        //商品类型 CommodityType: 1为电子书、2为纸质书
        private int commodityType;


        //构造函数电子图书部分
        public ListBean(String bookInfoId, String bookName, double ESalePrice, int commodityType) {
            // This form stores whatever commodityType it is given, without checking it against 1
            // or 2.
            this.bookInfoId = bookInfoId;
            this.bookName = bookName;
            this.eSalePrice = ESalePrice;
            this.commodityType = commodityType;
        }

        //构造函数电子图书部分
        public ListBean(String bookInfoId, String bookName, double eSalePrice) {
            // The third argument picks the overload. ListBean("b1", "Name", 12) widens 12 to
            // double and lands here with commodityType 1, while ListBean("b1", "Name", "12.50")
            // takes the String form with type 2.
            this.bookInfoId = bookInfoId;
            this.bookName = bookName;
            this.eSalePrice = eSalePrice;
            this.commodityType = 1;
        }


        //构造函数实体图书部分
        public ListBean(String bookInfoId, String bookName, String price) {
            // price stays a String, and eSalePrice keeps its default of 0.0 for paper items.
            this.bookInfoId = bookInfoId;
            this.bookName = bookName;
            this.commodityType = 2;
            this.price = price;
        }


        public String getBookInfoId() {
            return bookInfoId;
        }

        public void setBookInfoId(String bookInfoId) {
            this.bookInfoId = bookInfoId;
        }

        /**
         * getESalePrice and geteSalePrice both return this same field.
         */
        public double getESalePrice() {
            return eSalePrice;
        }

        /**
         * The int parameter is widened, so fractional prices need seteSalePrice(double).
         */
        public void setESalePrice(int ESalePrice) {
            this.eSalePrice = ESalePrice;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }


        public int getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(int commodityType) {
            this.commodityType = commodityType;
        }

        public double geteSalePrice() {
            return eSalePrice;
        }

        /**
         * Given an int argument, Java picks this overload over the double one, and both store the
         * same field.
         */
        public void seteSalePrice(int eSalePrice) {
            this.eSalePrice = eSalePrice;
        }

        public void seteSalePrice(double eSalePrice) {
            this.eSalePrice = eSalePrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    public static class DeliveryAddress {
        /**
         * address : 详情地址
         * area : 所在区域
         * bookId : 图书id
         * mail : 邮箱
         * name : 收货人姓名
         * phonenum : 手机号
         * userId : 用户id
         */

        public String address;
        public String area;
        public String bookId;
        public String mail;
        public String name;
        public String phonenum;
        public String userId;

        /**
         * Arguments map one to one onto fields in declaration order, so two Strings swapped at a
         * call site still compile.
         */
        public DeliveryAddress(String address, String area, String bookId, String mail, String name, String phonenum, String userId) {
            this.address = address;
            this.area = area;
            this.bookId = bookId;
            this.mail = mail;
            this.name = name;
            this.phonenum = phonenum;
            this.userId = userId;
        }
    }
}
