/*
 * Base RecyclerView adapter that keeps its items in one list. Subclasses create and fill holders
 * through doCreateViewHolder and doBindViewHolder. onBindViewHolder then attaches row and child
 * click listeners that call the registered OnItemClickListener and OnItemChildClickListener. Each
 * data method changes the list and calls notifyDataSetChanged.
 */
package com.lornebex.ixdalio.teacher.frame.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.frame.util.viewlistener.OnSingleClickListener;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class AdapterPresenter<M> extends RecyclerView.Adapter<BaseViewHolder> {

    protected List<M> mData;

    protected Context mContext;

    private OnItemClickListener onItemClickListener;

    private OnItemChildClickListener onItemChildClickListener;

    public AdapterPresenter(Context context) {
        mContext = context;
        mData = new ArrayList<M>();
        mData.clear();
        setHasStableIds(true);
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    public void addOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void refreshData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setData(List<M> data) {
        // An empty list is ignored and a null one throws; otherwise the items are appended after
        // the current ones.
        if (data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void resetData(List<M> data) {
        // The empty check comes before clear, so resetting with an empty list keeps the old items;
        // use refreshData to empty the adapter.
        if (data.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The position must be from 0 to size minus 1, or List.remove throws.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public List<M> getData() {
        // Returns the live list, so direct changes show only after a notify call.
        return mData;
    }


    @Override
    public int getItemCount() {
        // Adds header rows: 5 items with HeaderViewNum 1 gives 6, while getItem still indexes
        // mData directly, so a subclass with headers must shift positions itself.
        return mData.size() + HeaderViewNum();
    }

    public int HeaderViewNum() {
        return 0;
    }

    /**
     * With stable ids on, an item's id is its position, so removing row 0 gives every later item a
     * new id.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    public M getItem(int position){
        // A position at or past the end gives null; with 3 items, getItem(3) returns null.
        if (mData.size()>position){
            return mData.get(position);
        }
        return  null;
    }

    public abstract BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void doBindViewHolder(BaseViewHolder holder, final int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return doCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // Binding runs first, so when an item listener is registered, the row listeners set below
        // replace any that doBindViewHolder set on holder.view.
        doBindViewHolder(holder, position);
        if (onItemClickListener != null) {
            holder.view.setOnClickListener(new OnSingleClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onItemClickListener.onClick(holder, position);
                }
            }));

            holder.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    onItemClickListener.onLongClick(holder, position);
                    // Returning true consumes the long press, so it does not also count as a
                    // click.
                    return true;
                }
            });
        }

        if (onItemChildClickListener != null) {
            for (View view : (List<View>) holder.getClickViews()) {
                view.setOnClickListener(new OnSingleClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onItemChildClickListener.onChildClick(holder, position, v);
                    }
                }));
            }

            for (View view : (List<View>) holder.getLongClickViews()) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        onItemChildClickListener.onChildLongClick(holder, position, v);
                        return true;
                    }
                });
            }
        }
    }
}
