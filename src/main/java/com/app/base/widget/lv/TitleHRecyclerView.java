package com.app.base.widget.lv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.base.tool.UICViewTool;

/**
 * 带标题栏的横向列表：标题（布局属性 thrv_title）、可选的“更多”，下面是横向 RecyclerView
 */
public class TitleHRecyclerView extends LinearLayout {

    private final TextView mMoreView;
    private final RecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mDecoration;

    public TitleHRecyclerView(Context context) {
        this(context, null);
    }

    public TitleHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflates straight into this view; the ids looked up below come from that layout.
        LayoutInflater.from(context).inflate(R.layout.base_title_h_recycler, this, true);
        mMoreView = findViewById(R.id.tv_thrv_more);
        mRecyclerView = findViewById(R.id.rv_thrv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A missing thrv_title attribute gives null, which shows as an empty title.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleHRecyclerView);
        ((TextView) findViewById(R.id.tv_thrv_title)).setText(ta.getString(R.styleable.TitleHRecyclerView_thrv_title));
        // The TypedArray must be recycled after use.
        ta.recycle();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 设置后才显示“更多”
     */
    public void setMoreInfoClickListener(View.OnClickListener listener) {
        // A null listener hides "more" and clears its click handler.
        mMoreView.setVisibility(listener == null ? GONE : VISIBLE);
        mMoreView.setOnClickListener(listener);
    }

    /**
     * 按参数排布条目：一屏显示 showCount 个（可为小数，露出下一个的一部分），左右边缘和条目之间都留 space，
     * 只显示前 maxCount 个。条目根布局的宽度被设为算出的宽度，其第一个子视图（封面）的高度按宽高比 ratio 设置。
     * 再次调用会替换之前的排布。
     */
    public void reDrawItemByDecoration(final UICViewTool.HRecyclerViewBean bean) {
        // Removes the previous decoration so two sets of offsets and sizes are not applied
        // together.
        if (mDecoration != null) {
            mRecyclerView.removeItemDecoration(mDecoration);
        }
        mDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // A maxCount above the item count is capped at the count.
                int count = Math.min(bean.maxCount, state.getItemCount());
                // Offsets are asked for just before the item is measured, so sizes set here on the
                // layout params apply to this same pass. Items past maxCount get no width.
                if (position >= count) {
                    outRect.set(0, 0, 0, 0);
                    // A zero width hides items past maxCount even though the adapter still binds
                    // them.
                    view.getLayoutParams().width = 0;
                    return;
                }
                // Every shown item gets space on its left, and only the last also gets it on its
                // right, so 3 items have 4 gaps.
                outRect.set(bean.space, 0, position == count - 1 ? bean.space : 0, 0);

                // The layout manager gets the width from the measure spec before the first layout,
                // while the list itself still reports 0 then.
                int width = parent.getLayoutManager().getWidth();
                if (width == 0) {
                    width = getResources().getDisplayMetrics().widthPixels;
                }
                // The left edge and a gap before each whole visible item are taken off, for example
                // 3.5 items on 1080 px with 42 px spaces: (1080 - 4 * 42) / 3.5 = 260 px per item.
                int itemWidth = (int) ((width - bean.space * ((int) bean.showCount + 1)) / bean.showCount);
                view.getLayoutParams().width = itemWidth;
                // Only the first child's height is set, as width divided by ratio. For example,
                // 260 px with ratio 0.75 gives 346 px.
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                    ((ViewGroup) view).getChildAt(0).getLayoutParams().height = (int) (itemWidth / bean.ratio);
                }
            }
        };
        // Adding a decoration requests a new layout, so the new sizes apply without a separate
        // call.
        mRecyclerView.addItemDecoration(mDecoration);
    }
}
