/*
 * RecyclerView holder that inflates its item layout in the constructor and then calls initView.
 * Child views are found by id through get and cached per holder. Views registered for click or
 * long click are kept in de-duplicated lists that callers read back.
 */
package com.lornebex.ixdalio.teacher.frame.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.log.DLog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id, so each id is searched in itemView at most once while
     * found.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    public View view;
    public int mType;

    private final List<View> mClickViews = new ArrayList<>();
    private final List<View> mLongClickViews = new ArrayList<>();

    public BaseViewHolder(ViewGroup parent, int layoutRes, int type) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        mType = type;
        view = itemView;
        // initView runs inside this constructor, so it runs before any field initializers of a
        // subclass.
        initView();
    }


    /**
     * find a view in the itemView by id and cache it, so the viewId must not be duplicate
     *
     * @param viewId
     * @return
     */
    private <T extends View> T bindView(int viewId) {
        View result = mViews.get(viewId);
        // A missing id is searched again on each call, since a stored null reads back as absent.
        if (result == null) {
            result = view.findViewById(viewId);
            mViews.put(viewId, result);
        }
        return (T) result;
    }

    protected abstract void initView();

    public abstract void setData(M Model);

    public void addClickListener(View view) {
        if(view == null){
            DLog.e("[BaseViewHolder] [addClickListener] view is Null");
            return;
        }
        // Logs, at error level, whether the view was already registered.
        DLog.e("[BaseViewHolder] [addClickListener] mClickViews.contains " + mClickViews.contains(view));

        // Duplicates are ignored, so registering the same view twice keeps one entry; a null view
        // is logged and skipped.
        if (!mClickViews.contains(view)) {
            mClickViews.add(view);
        }
    }

    public void addLongClickListener(View view) {
        if(view == null){
            DLog.e("[BaseViewHolder] [addLongClickListener] view is Null");
            return;
        }
        if (!mLongClickViews.contains(view)) {
            mLongClickViews.add(view);
        }
    }

    /**
     * Returns the live list, so changes by the caller affect this holder.
     */
    public List<View> getClickViews() {
        return mClickViews;
    }

    public List<View> getLongClickViews() {
        return mLongClickViews;
    }

    protected final <T extends View> T get(int id) {
        return bindView(id);
    }

    public Context getContext() {
        return view.getContext();
    }

}
