/*
 * Draws a row of star images, numStars long, and marks the first stars filled to show a rating.
 * The constructor must run initAttrs, then addViews, then initCheckedNum, because the children are
 * built from the attribute values and the fill pass reads those children. Taps go through
 * setCheckedNumber, which updates rating, redraws and notifies the listener; setRating and
 * setNumStars redraw through initCheckedNum without notifying.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;

/**
 * Horizontal row of star ImageViews whose count comes from the attributes or setNumStars.
 */
public class RatingView extends LinearLayout {
    private boolean isIndicator; // 是否为指示器（不能选择）
    private int numStars; // 星数
    private float rating; // 分数
    private Drawable drawableFill; // 选中图片
    private Drawable drawableEmpty; // 未选中图片
    private int drawablePadding; // 每个图片间隔
    private int drawableSize; // 图片大小
    /**
     * Called only from tap handling, never from setRating, setNumStars or construction.
     */
    private OnRatingChangeListener onRatingChangeListener;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL); // 设置为横向
        initAttrs(context, attrs);
        addViews(context);
        initCheckedNum(rating);
    }

    /**
     * 初始化配置
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingView);
        isIndicator = typedArray.getBoolean(R.styleable.RatingView_rv_isIndicator, false);
        // The fallbacks 20 and 10 are raw pixels, while dimensions set in attributes are converted
        // to pixels, e.g. 20dp on a density-2 screen gives 40.
        drawableSize = Math.round(typedArray.getDimension(R.styleable.RatingView_rv_drawableSize, 20));
        drawablePadding = Math.round(typedArray.getDimension(R.styleable.RatingView_rv_drawablePadding, 10));
        // Read as an integer, so XML can only set whole-star ratings.
        rating = typedArray.getInteger(R.styleable.RatingView_rv_rating, 0);
        numStars = typedArray.getInteger(R.styleable.RatingView_rv_numStars, 5);
        drawableEmpty = typedArray.getDrawable(R.styleable.RatingView_rv_drawableEmpty);
        drawableFill = typedArray.getDrawable(R.styleable.RatingView_rv_drawableFill);
        typedArray.recycle();

        // 设置图片
        if(drawableEmpty == null){
            drawableEmpty = ContextCompat.getDrawable(context, R.drawable.ic_task_star_normal);
        }
        if(drawableFill == null){
            drawableFill = ContextCompat.getDrawable(context, R.drawable.ic_task_star_check);
        }
    }

    /**
     * 添加子控件
     */
    private void addViews(Context context){
        for(int i = 0; i < numStars; i++){
            ImageView view = getSingleRatingView(context, i);
            // Position is read at tap time with indexOfChild, so tapping the third star gives 3;
            // isIndicator is also read then, so setIsIndicator works on stars already built.
            view.setOnClickListener(v -> {
                if(!isIndicator){
                    int checkedNum = indexOfChild(v) + 1;
                    setCheckedNumber(checkedNum);
                }
            });

            addView(view);
        }
    }

    /**
     * 单个图片View
     */
    private ImageView getSingleRatingView(Context context, int position){
        ImageView imageView = new ImageView(context);
        // Square, drawableSize pixels per side; LayoutParams here is LinearLayout's.
        LayoutParams layoutParams = new LayoutParams(drawableSize, drawableSize);
        // 除最后一个外，都设置间距
        if(position < numStars - 1){
            layoutParams.setMargins(0, 0, drawablePadding, 0);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(drawableEmpty);
        return imageView;
    }

    /**
     * 根据去设置选中的数目
     */
    private void setCheckedNumber(float checkedNumber) {
        Log.e("test", "checkedNumber=" + checkedNumber + ",numStars=" + numStars);

        // 防止越界
        if(checkedNumber > numStars){
            checkedNumber = numStars;
        }else if(checkedNumber < 0){
            checkedNumber = 0;
        }

        // 如果点击的值等于1 且 之前选中的值是1，代表点击了两次，置0
        if(checkedNumber == 1 && rating == 1){
            rating = 0;

            // 全部变为未选中
            for(int i = 0; i < numStars; i++){
                ImageView child = (ImageView) getChildAt(i);
                child.setImageDrawable(drawableEmpty);
            }
        }else {
            // Tapping the star that matches the current rating skips the redraw, e.g. with rating
            // 3 a tap on star 3 changes nothing.
            if(checkedNumber == 0 || checkedNumber != rating) { // 为0 或者 与之前选中的数目不一样 才进行设置
                for (int i = 0; i < numStars; i++) {
                    if (i < checkedNumber) {
                        ImageView child = (ImageView) getChildAt(i);
                        child.setImageDrawable(drawableFill);
                    } else {
                        ImageView child = (ImageView) getChildAt(i);
                        child.setImageDrawable(drawableEmpty);
                    }
                }
                rating = checkedNumber;
            }
        }

        // Runs after every tap, including ones that changed nothing, so the listener can receive
        // the same rating twice.
        if(onRatingChangeListener != null){
            onRatingChangeListener.onRatingChanged(rating);
        }
    }

    /**
     * 根据去设置选中的数目（初始化使用，不回调监听）
     */
    private void initCheckedNum(float checkedNum){
        Log.e("test", "checkedNumber=" + checkedNum + ",numStars=" + numStars);
        // 防止越界
        if(checkedNum > numStars){
            checkedNum = numStars;
        }else if(checkedNum < 0){
            checkedNum = 0;
        }

        for(int i = 0; i < numStars; i++){
            // Fractional ratings round up visually: 2.5 fills indexes 0, 1 and 2, three stars,
            // with no half star.
            if(i < checkedNum){
                ImageView child = (ImageView) getChildAt(i);
                child.setImageDrawable(drawableFill);
            }else{
                ImageView child = (ImageView) getChildAt(i);
                child.setImageDrawable(drawableEmpty);
            }
        }

        // Stores the clamped value, e.g. 7 on five stars becomes 5.
        this.rating = checkedNum;
    }

    /**
     * 设置是否可以点击选择（true不可点击）
     * @param isIndicator true不可以点击选择
     */
    public void setIsIndicator(boolean isIndicator){
        // Takes effect on the next tap; the stars already shown do not change.
        this.isIndicator = isIndicator;
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    /**
     * 设置星数
     */
    public void setNumStars(int numStars){
        // The stars are built again for the new count and show the rating, clamped to it.
        this.numStars = numStars;
        // Old children must go first because clicks use indexOfChild and the fill loops use
        // getChildAt on the first numStars children. The clamp sticks: shrinking to 3 stars with
        // rating 4 leaves rating 3 even if the count grows again.
        removeAllViews();
        addViews(getContext());
        initCheckedNum(rating);
    }

    public int getNumStars(){
        return numStars;
    }

    /**
     * 设置分数
     */
    public void setRating(float rating){
        // initCheckedNum overwrites this with the clamped value, so setRating(-2) leaves getRating
        // returning 0.
        this.rating = rating;
        this.initCheckedNum(rating); // 根据分数设置选中数目
    }

    public float getRating(){
        return rating;
    }

    /**
     * Replaces any earlier listener; null stops notifications.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener{
        /**
         * newRating is the rating after the tap, which may equal the previous one.
         */
        void onRatingChanged(float newRating);
    }
}
