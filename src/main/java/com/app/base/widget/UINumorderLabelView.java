/*
 * Compound label view that inflates a layout holding a title text and a number text. It offers
 * setters for the title's text and color and for the number's text and visibility.
 */
package com.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.R;

/**
 * 数字标签
 */

public class UINumorderLabelView extends FrameLayout{
    private TextView numLabel,titleLabel;

    public UINumorderLabelView(Context context) {
        this(context,null);
    }

    public UINumorderLabelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors chain here, so every instance has its child views before any
     * setter runs.
     */
    public UINumorderLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with no parent means the layout root's XML layout params are not applied
        // before addView.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_number_label,null);
        addView(view);
        titleLabel=view.findViewById(R.id.tv_title);
        numLabel=view.findViewById(R.id.tv_num);
    }

    public void setData(String title,String num){
    }

    /**
     * 设置标题文字
     * @param word
     */

    public void setWordShow(String word){
        titleLabel.setText(word);
    }
    public String getTitle(){
        // Returns the title with surrounding whitespace trimmed.
        return titleLabel.getText().toString().trim();
    }
    public void setWordColor(int color){
        titleLabel.setTextColor(color);
    }
    public void setLabelViewVisiable(boolean isShow){
        // Hiding uses GONE, so the number also gives up its space in the layout.
        numLabel.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setLabelNum(String num){
        numLabel.setText(num);
    }
}
