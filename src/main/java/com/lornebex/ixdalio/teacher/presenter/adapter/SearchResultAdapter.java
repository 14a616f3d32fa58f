/*
 * Binds book search results into rows of cover, title, author and abstract. The cover URL is built
 * by URLConfig.getCoverUrl from the result's cover field. The default cover image is shown both
 * while loading and when loading fails. The holder is a static nested class, so it reaches data
 * only through the bean passed to setData.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.widget.image.UICRoundImageView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.URLConfig;
import com.lornebex.ixdalio.teacher.data.bean.SearchResultBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class SearchResultAdapter extends AdapterPresenter<SearchResultBean> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(parent, R.layout.item_search_result, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // No cast is needed here because setData is declared on the generic base holder.
        holder.setData(mData.get(position));
    }

    static class SearchResultViewHolder extends BaseViewHolder<SearchResultBean> {
        private UICRoundImageView _ivBookCover;
        private TextView _tvBookName;
        private TextView _tvBookAuthor;
        private TextView _tvBookDes;

        public SearchResultViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            _ivBookCover = get(R.id.iv_book_cover);
            _tvBookName = get(R.id.tv_book_name);
            _tvBookAuthor = get(R.id.tv_book_author);
            _tvBookDes = get(R.id.tv_book_des);
        }


        @Override
        public void setData(SearchResultBean searchResultBean) {
            // Setting a placeholder as well as an error image means a recycled row does not keep
            // the previous book's cover while the new one loads.
            GlideApp.with(getContext())
                    .load(URLConfig.getCoverUrl(searchResultBean.getCoverUrl()))
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover)
                    .into(_ivBookCover);
            _tvBookName.setText(searchResultBean.getBookName());
            _tvBookAuthor.setText(searchResultBean.getAuthor());
            _tvBookDes.setText(searchResultBean.getContentAbstract());

            // Only the cover image, not the whole row, is handed to the base holder's
            // addClickListener, and this repeats on every bind.
            addClickListener(_ivBookCover);
        }
    }
}
