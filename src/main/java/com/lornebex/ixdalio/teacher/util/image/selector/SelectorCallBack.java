/*
 * Carries picked images back to the caller. Data holds the Uri list and, for camera captures, the
 * file path. Album results leave imagePath null.
 */
package com.lornebex.ixdalio.teacher.util.image.selector;

import android.net.Uri;

import java.util.List;

public interface SelectorCallBack {

    class Data {
        private List<Uri> uriList;
        private String imagePath;

        public Data(List<Uri> uriList) {
            this.uriList = uriList;
        }

        public Data(List<Uri> uriList, String imagePath) {
            this.uriList = uriList;
            this.imagePath = imagePath;
        }

        public List<Uri> getUriList() {
            return uriList;
        }

        public String getImagePath() {
            return imagePath;
        }
    }

    /**
     * 回调
     */
    void dataCallBack(Data data);

}
