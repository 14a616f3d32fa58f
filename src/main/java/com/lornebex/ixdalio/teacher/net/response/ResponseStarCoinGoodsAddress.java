/*
 * Holds one address record in DATA: user id and name, address text, city address, phone number,
 * and province, city and county names, each with a matching id string. Every field is a string,
 * and data starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseStarCoinGoodsAddress extends BaseResponse {

        public DATA data;

        public static class DATA {
          public String id;
          public String userId;
          public String userName;
          public String userAddress;
          public String phoneNo;
          public String cityAddress;
          public String cityName;
          public String provinceName;
          public String countyName;
          public String countyId;
          public String cityId;
          public String provinceId;
        }

}
