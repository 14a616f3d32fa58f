/*
 * Shows a dialog for picking one of three font families, six font sizes and three line spacings,
 * and writes each choice straight into the base text style's options before calling onBookUpdated
 * on the current book so the reader re-applies it. The constructor reads the current option values
 * once, and onCreate uses them to mark the initial selection after binding views and attaching
 * listeners. Sizes and spacings show their selection by swapping backgrounds or images. The font
 * family uses a RadioGroup whose listener also sets the static FBReader.mFontTypeFace from bundled
 * font assets.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.tool.UICScreenTool;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;

public class FontDialog extends Dialog {

    private static final String TAG = "FontDialog";
    private final FBReaderApp myFBReader;
    private final ViewOptions myViewOptions;
    /**
     * Base style of the text style collection; it supplies every option and value array below, so
     * edits made through the dialog change the shared style.
     */
    private final ZLTextBaseStyle myBaseStyle;
    private final ZLTextStyleCollection myStyleCollection;
    private final ZLIntegerRangeOption myFontSizeOption;
    private final ZLIntegerRangeOption myLineSpaceOption;
    private final ZLStringOption myFontFamilyOption;

    /**
     * Indexed 0, 1 and 2 by the default, sun and hei radio buttons, so the array needs at least
     * three entries.
     */
    private final String[] myFontFamilyValues;
    /**
     * Indexed 0 to 5 in the same order as the six fontsize views, so the array needs at least six
     * entries.
     */
    private final int[] myFontSizeValues;

    // 当前字体大小
    private int myFontSize = 0;
    // 当前行间距
    private int myLineSpace = 0;
    // 当前字体种类
    private String myFontStyle = "";
    /**
     * Used only to open the asset manager when a bundled font file is loaded.
     */
    private Context myContext;

    /**
     * Option values are read here rather than in onCreate, so the first selection reflects the
     * options as they stood when the dialog was built.
     */
    public FontDialog(Context context, FBReaderApp fbreader) {
        super(context, R.style.dialog);
        myContext = context;
        myFBReader = fbreader;
        myViewOptions = myFBReader.ViewOptions;

        myStyleCollection = myViewOptions.getTextStyleCollection();
        myBaseStyle = myStyleCollection.getBaseStyle();
        myFontSizeValues = myBaseStyle.FontSizeValues;
        myFontSizeOption = myBaseStyle.FontSizeOption;
        myLineSpaceOption = myBaseStyle.LineSpaceOption;
        myFontFamilyOption = myBaseStyle.FontFamilyOption;
        myFontFamilyValues = myBaseStyle.FontFamilyValues;

        myFontSize = myFontSizeOption.getValue();
        myLineSpace = myLineSpaceOption.getValue();
        myFontStyle = myFontFamilyOption.getValue();

    }

    /**
     * The six size views, in the same order as myFontSizeValues.
     */
    private TextView fontsize_20, fontsize_23, fontsize_26,
            fontsize_32, fontsize_40, fontsize_56;
    private ImageView linespace_10, linespace_20, linespace_30;
    private RadioButton fonttype_def, fonttype_sun, fonttype_hei;
    private RadioGroup fonttype_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_dialog);

        fontsize_20 = (TextView) findViewById(R.id.fontsize_20);
        fontsize_23 = (TextView) findViewById(R.id.fontsize_23);
        fontsize_26 = (TextView) findViewById(R.id.fontsize_26);
        fontsize_32 = (TextView) findViewById(R.id.fontsize_32);
        fontsize_40 = (TextView) findViewById(R.id.fontsize_40);
        fontsize_56 = (TextView) findViewById(R.id.fontsize_56);

        linespace_10 = (ImageView) findViewById(R.id.linespace_10);
        linespace_20 = (ImageView) findViewById(R.id.linespace_20);
        linespace_30 = (ImageView) findViewById(R.id.linespace_30);

        fonttype_def = (RadioButton) findViewById(R.id.fonttype_def);
        fonttype_sun = (RadioButton) findViewById(R.id.fonttype_sun);
        fonttype_hei = (RadioButton) findViewById(R.id.fonttype_hei);
        fonttype_group = (RadioGroup) findViewById(R.id.fonttype_group);
        fontsize_20.setOnClickListener(fontsizeOnClick);
        fontsize_23.setOnClickListener(fontsizeOnClick);
        fontsize_26.setOnClickListener(fontsizeOnClick);
        fontsize_32.setOnClickListener(fontsizeOnClick);
        fontsize_40.setOnClickListener(fontsizeOnClick);
        fontsize_56.setOnClickListener(fontsizeOnClick);
        linespace_10.setOnClickListener(linespaceOnClick);
        linespace_20.setOnClickListener(linespaceOnClick);
        linespace_30.setOnClickListener(linespaceOnClick);
        fonttype_group.setOnCheckedChangeListener(fontstyleOnChecked);

        FBLog.d(TAG, "[onCreate] current font style: " + myFontStyle + ", font size: " + myFontSize + ", current line space_center: " + myLineSpace);

        // The listener is already attached, so setChecked can fire fontstyleOnChecked. That writes
        // the same family back and calls onBookUpdated. If the stored family matches none of the
        // three values, no button is checked.
        if (myFontStyle.equals(myFontFamilyValues[0])) {
            fonttype_def.setChecked(true);
        } else if (myFontStyle.equals(myFontFamilyValues[1])) {
            fonttype_sun.setChecked(true);
        } else if (myFontStyle.equals(myFontFamilyValues[2])) {
            fonttype_hei.setChecked(true);
        }

        // Falls back to index 3 when the stored size matches none of the six values; the fourth
        // view is then highlighted while the option keeps its own value.
        int sizeIndex = 3;
        if (myFontSize == myFontSizeValues[0]) {
            sizeIndex = 0;
        } else if (myFontSize == myFontSizeValues[1]) {
            sizeIndex = 1;
        } else if (myFontSize == myFontSizeValues[2]) {
            sizeIndex = 2;
        } else if (myFontSize == myFontSizeValues[3]) {
            sizeIndex = 3;
        } else if (myFontSize == myFontSizeValues[4]) {
            sizeIndex = 4;
        } else if (myFontSize == myFontSizeValues[5]) {
            sizeIndex = 5;
        }

        checkFontSize(sizeIndex);

        // Only 15, 18 and 21 map to an image, the same constants linespaceOnClick writes; any
        // other value leaves all three images unchecked.
        switch (myLineSpace) {
            case 15:
                linespace_10.setImageResource(R.drawable.ic_linespace_10_check);
                break;
            case 18:
                linespace_20.setImageResource(R.drawable.ic_linespace_20_check);
                break;
            case 21:
                linespace_30.setImageResource(R.drawable.ic_linespace_30_check);
                break;
        }

        setTxtLineSpaceImageWidthAndHeight(linespace_10);
        setTxtLineSpaceImageWidthAndHeight(linespace_20);
        setTxtLineSpaceImageWidthAndHeight(linespace_30);
        setWindowWidth(this);
    }

    /**
     * Width is (screen width − 180dp) / 3. For example, a 1080 px screen at density 3 gives (1080
     * − 540) / 3 = 180 px per image. The cast needs the image's parent to be a LinearLayout, or a
     * ClassCastException is thrown.
     */
    private void setTxtLineSpaceImageWidthAndHeight(ImageView imageView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (UICScreenTool.getScreenWidth() - dp2px(180)) / 3;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Resets all six views to dark gray on a transparent background, then gives only the chosen
     * one the check background; index must be 0 to 5.
     */
    private void checkFontSize(int index) {
        TextView[] fontSizeList = new TextView[]{fontsize_20, fontsize_23, fontsize_26,
                fontsize_32, fontsize_40, fontsize_56};

        int textColor = ContextCompat.getColor(getContext(), R.color.dark_gray);

        for (TextView textView : fontSizeList) {
            textView.setTextColor(textColor);
            textView.setBackgroundColor(Color.TRANSPARENT);
        }

        fontSizeList[index].setBackgroundResource(R.drawable.bg_font_size_check);
    }

    /**
     * 字体大小选择切换对其原字段值进行切换
     */
    private View.OnClickListener fontsizeOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Defaults to position 3 when the clicked id matches none of the six views.
            int fontPosition = 3;
            if (v.getId() == R.id.fontsize_20) {
                fontPosition = 0;
            } else if (v.getId() == R.id.fontsize_23) {
                fontPosition = 1;
            } else if (v.getId() == R.id.fontsize_26) {
                fontPosition = 2;
            } else if (v.getId() == R.id.fontsize_32) {
                fontPosition = 3;
            } else if (v.getId() == R.id.fontsize_40) {
                fontPosition = 4;
            } else if (v.getId() == R.id.fontsize_56) {
                fontPosition = 5;
            }

            checkFontSize(fontPosition);

            // The option is only written when it exists and the looked-up size is non-zero; a zero
            // entry in the value array changes the highlight but not the setting.
            myFontSize = myFontSizeValues[fontPosition];
            if (myFontSizeOption != null && myFontSize != 0) {
                myFontSizeOption.setValue(myFontSize);
                myFBReader.onBookUpdated(myFBReader.getCurrentBook());
            }
        }
    };

    /**
     * 字体种类选择切换对其原字段值进行切换
     */
    private RadioGroup.OnCheckedChangeListener fontstyleOnChecked = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch sets both the family string and the static typeface together; the
            // default family clears the typeface to null. An unmatched id keeps the previous
            // family, which is then written again.
            if (checkedId == R.id.fonttype_def) {
                myFontStyle = myFontFamilyValues[0];
                FBReader.mFontTypeFace = null;
            } else if (checkedId == R.id.fonttype_sun) {
                myFontStyle = myFontFamilyValues[1];
                FBReader.mFontTypeFace = Typeface.createFromAsset(myContext.getAssets(), "fonts/simsun.ttf");
            } else if (checkedId == R.id.fonttype_hei) {
                myFontStyle = myFontFamilyValues[2];
                FBReader.mFontTypeFace = Typeface.createFromAsset(myContext.getAssets(), "fonts/simhei.ttf");
            }
            if (myFontFamilyOption != null && myFontStyle != "") {
                myFontFamilyOption.setValue(myFontStyle);
                myFBReader.onBookUpdated(myFBReader.getCurrentBook());
            }
        }
    };

    /**
     * 设置行间距
     */
    private View.OnClickListener linespaceOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three images are first reset to their unchecked drawables, so exactly the
            // clicked one ends up checked.
            linespace_10.setImageResource(R.drawable.ic_linespace_10);
            linespace_20.setImageResource(R.drawable.ic_linespace_20);
            linespace_30.setImageResource(R.drawable.ic_linespace_30);
            if (v.getId() == R.id.linespace_10) {
                myLineSpace = 15;
                linespace_10.setImageResource(R.drawable.ic_linespace_10_check);
            } else if (v.getId() == R.id.linespace_20) {
                myLineSpace = 18;
                linespace_20.setImageResource(R.drawable.ic_linespace_20_check);
            } else if (v.getId() == R.id.linespace_30) {
                myLineSpace = 21;
                linespace_30.setImageResource(R.drawable.ic_linespace_30_check);
            }
            // onBookUpdated runs only after a write, so a click that leaves myLineSpace at zero
            // changes the images but not the setting.
            if (myLineSpaceOption != null && myLineSpace != 0) {
                myLineSpaceOption.setValue(myLineSpace);
                myFBReader.onBookUpdated(myFBReader.getCurrentBook());
            }
        }
    };

    /**
     * Window width is screen width minus 60dp, centered, with height wrapping the content. For
     * example, 1080 px at density 3 gives 1080 − 180 = 900 px. It runs at the end of onCreate,
     * after setContentView.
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
     * Rounds dp × density to the nearest pixel. For example, 60 dp at density 2.75 gives 165 + 0.5
     * = 165.5, which truncates to 165.
     */
    public int dp2px(int value) {
        float v = getContext().getResources().getDisplayMetrics().density;
        return (int) (value * v + 0.5);
    }
}
