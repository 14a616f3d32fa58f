/*
 * Fills the five view fields of BookUploadView from its inflated layout when constructed and
 * clears them on unbind. Every id is required, so a missing view throws during construction.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class BookUploadView_ViewBinding implements Unbinder {
  private BookUploadView target;

  public BookUploadView_ViewBinding(BookUploadView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading_sd_book, "field 'llLoading'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.titleCommonView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleCommonView'", TitleCommonView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookUploadView target = this.target;
    // Clearing target first means a second unbind throws instead of running again. Afterwards the
    // five fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.llLoading = null;
    target.progressBar = null;
    target.titleCommonView = null;
    target.recyclerView = null;
  }
}
