/*
 * Fragment base class that also acts as the presenter. In onCreate it builds one view object and
 * one model object by reflection from the classes a subclass returns, and binds both back to
 * itself. The view object inflates the layout in onCreateView and supplies the root the fragment
 * returns. Results come back through notifyData or error, which call dismissLoading before handing
 * off to onSuccess or onError. Click ids are routed to this fragment's onClick, either directly or
 * through OneTimeClickListener. onDestroy releases the view and model and drops every reference to
 * them.
 */
package com.lornebex.ixdalio.teacher.frame.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.frame.base.BaseFragment;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class FragmentPresenter<M extends BaseModel, V extends BaseView> extends BaseFragment implements IPresenter, View.OnClickListener, OneTimeClickListener.OnOneTimeClickListener {
    private M m;
    private V v;
    /**
     * Weak handle to the view object; the field v holds the same instance strongly, so the
     * referent stays reachable until onDestroy clears v.
     */
    private Reference<V> mViewRef;
    private final static String TAG = "FragmentPresenter";
    private boolean enableLoading = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both classes need an accessible no-argument constructor for newInstance to succeed.
            mViewRef = new WeakReference<>(getRootViewClass().newInstance());
            v = getViewRef();
            m = getRootModelClass().newInstance();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        // The view and model must be bound here, before onCreateView, because later calls go
        // through v.
        v.bindPresenter(this);
        v.setActivityContext(getActivity());
        m.bindPresenter(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // createView only inflates, so findViews must run after it so that ButterKnife has a root
        // to bind against.
        v.createView(inflater, container, savedInstanceState);
        // Binding and initView run only when isFragmentFirstVisible() returns true; otherwise the
        // root is returned unbound.
        if (isFragmentFirstVisible())
            v.findViews();
        return v.getRootView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceStatel) {
        super.onViewCreated(view, savedInstanceStatel);
        // Hook for subclasses; the view is already inflated and, on first visibility, bound.
        inViewCreated(view, savedInstanceStatel);
    }

    /**
     * 初始化视图
     *
     * @param view
     * @param savedInstanceState
     */
    public abstract void inViewCreated(View view, @Nullable Bundle savedInstanceState);

    /**
     * 设置onclick点击
     *
     * @param ids
     */
    protected void bindClickListener(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // Looks the id up in the fragment root, so it fails with a
            // NullPointerException if the id is absent there.
            v.getRootView().findViewById(ids[i]).setOnClickListener(this);
        }
    }

    /**
     * 设置onclick如果点过则不能再点击
     *
     * @param ids
     */
    protected void bindSingleTimeClickListener(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // Unlike bindClickListener, ids are looked up in the whole activity, so they may lie
            // outside this fragment's root.
            getActivity().findViewById(ids[i]).setOnClickListener(new OneTimeClickListener(this));
        }
    }

    @Override
    public void onOneTimeClick(View v) {
        // One-time clicks share the normal onClick handler, so subclasses handle both kinds in one
        // place.
        onClick(v);
    }

    @Override
    public void onClick(View v) {}

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        // Clears the weak ref, then unbinds and nulls the view's root, then notifies view and
        // model; any exception is logged instead of thrown.
        try {
            super.onDestroy();
            if (mViewRef != null) {
                mViewRef.clear();
                mViewRef = null;
            }
            if (v != null) {
                v.releaseViews();
                v.onPresenterDestroy();
                v = null;
            }
            if (m != null) {
                m.onPresenterDestroy();
                m = null;
            }
        } catch (Exception e) {
            DLog.e(TAG, "onDestroy not effective!");
        }
    }

    /**
     * True only while mViewRef exists and its referent has not been cleared.
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    @NonNull
    public V getViewRef() throws RuntimeException {
        // Throws after onDestroy, since mViewRef is set to null there.
        if (!isViewAttached()) {
            throw new RuntimeException("rootview can't be null");
        } else
            return mViewRef.get();
    }

    @NonNull
    public M getModelRef() throws RuntimeException {
        if (m == null)
            throw new RuntimeException("rootmodel's id can't be null");
        else
            return m;
    }

    public void onError(Throwable throwable) {
        v.throwError(throwable);
    }

    /**
     * Receives whatever notifyData was given; the type T is not checked here.
     */
    public abstract <T> void onSuccess(T t);

    public abstract Class<M> getRootModelClass();

    public abstract Class<V> getRootViewClass();

    @Override
    public <T> void notifyData(T data) {
        // Loading is dismissed before the result is delivered, so onSuccess and onError never run
        // with loading still shown.
        dismissLoading();
        onSuccess(data);
    }

    @Override
    public void error(Throwable throwable) {
        dismissLoading();
        onError(throwable);
    }

    @Override
    public void dismissLoading() {
    }
}
