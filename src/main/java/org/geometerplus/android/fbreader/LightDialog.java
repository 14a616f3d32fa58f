/*
 * Shows a dialog that sets the app's screen brightness through a ProgressView bar and minus/plus
 * buttons, keeping the bar, the number label and BrightnessUtil's app brightness in step. onCreate
 * seeds the bar and label from the system brightness level. After that, each drag or button press
 * passes the new level to changeAppBrightness and updates the label. The window is sized to the
 * screen width minus 60dp and centered.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.zenvovel.util.BrightnessUtil;
import org.zenvovel.util.FBLog;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.ProgressView;

public class LightDialog extends Dialog {

    private static final String TAG = "LightDialog";
    /**
     * Activity handed to BrightnessUtil.bindContext before every brightness call.
     */
    private Activity mContext;

    public LightDialog(Activity context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    private TextView light_count;
    private ImageView light_reduce, light_add;
    private ProgressView light_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.light_dialog);
        light_count = (TextView) findViewById(R.id.light_count);
        light_reduce = (ImageView) findViewById(R.id.light_reduce);
        light_add = (ImageView) findViewById(R.id.light_add);
        light_progress = (ProgressView) findViewById(R.id.view_brightness_progress);
        light_reduce.setOnClickListener(onClickListener);
        light_add.setOnClickListener(onClickListener);
        // A drag applies the bar's own progress directly and mirrors it into the label;
        // setProgress is not called here because the bar already holds the value.
        light_progress.setProgressChangeListener(new ProgressView.OnProgressChangeListener() {
            @Override
            public void progressChanged(int progress) {
                BrightnessUtil.instance().bindContext(mContext)
                        .changeAppBrightness(progress);
                light_count.setText(String.valueOf(progress));
            }
        });

        // Seeds the bar and label from the system brightness, not from any app-level value set
        // earlier.
        int level = BrightnessUtil.instance().bindContext(mContext)
                .getSystemBrightness();
        light_progress.setProgress(level);
        light_count.setText(String.valueOf(level));

        FBLog.d(TAG, "[onCreate] level: " + level);
        setWindowWidth(this);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click moves the level by one, bounded by 0 and the bar's maximum. At a bound
            // the flag stays false and nothing is applied; for example, reduce at level 0 leaves
            // the brightness, label and bar untouched.
            boolean flag = false;
            int level = light_progress.getProgress();
            if (v.getId() == R.id.light_reduce) {
                if (level > 0) {
                    level--;
                    flag = true;
                }
            } else if (v.getId() == R.id.light_add) {
                if (level < light_progress.getMax()) {
                    level++;
                    flag = true;
                }
            }

            if (flag) {
                BrightnessUtil.instance().bindContext(mContext).changeAppBrightness(level);
                light_count.setText(String.valueOf(level));
                // The bar is updated last, after the brightness and label, so all three show the
                // same level.
                light_progress.setProgress(level);
            }
        }
    };

    /**
     * Same sizing as the font dialog: screen width minus 60dp, centered, with height wrapping the
     * content.
     */
    public void setWindowWidth(Dialog dialog) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //居中
        params.width = dm.widthPixels - dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Rounds dp × density to the nearest pixel; for example, 60 dp at density 2 gives 120.5, which
     * truncates to 120.
     */
    public int dp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * v + 0.5);
    }
}
