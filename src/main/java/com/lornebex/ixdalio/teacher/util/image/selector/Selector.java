/*
 * Contract for image sources; ALBUM and CAMERA serve as activity request codes.
 */
package com.lornebex.ixdalio.teacher.util.image.selector;

import android.content.Intent;

public interface Selector {

    int DEFAULT_MAX_SELECT_NUM = 3;
    int ALBUM = 0;
    int CAMERA = 1;

    void select(int selectNum);

    void setResult(int requestCode, int resultCode, Intent data);

}
