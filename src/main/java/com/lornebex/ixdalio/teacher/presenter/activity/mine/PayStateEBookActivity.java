/*
 * Shows the result of an e-book purchase. A launch with the pay_success flag set to false shows
 * the failure layout. The other launch sets no flag, so it defaults to success: it displays price,
 * pay type and book name and starts adding the book to the shelf. isSuccessAddToBookShelf records
 * whether that first add has finished. The back, title and go-to-read actions leave at once when
 * it has; otherwise they retry the add and leave only after it succeeds, showing a toast when it
 * fails.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.util.openbook.AddBookToShelfTask;
import com.lornebex.ixdalio.teacher.view.activity.PayStateEBookView;

public class PayStateEBookActivity extends ActivityPresenter<OrderModel,PayStateEBookView> {

    /**
     * Written only from a task callback; it stays false until the first add to the shelf succeeds.
     */
    private boolean isSuccessAddToBookShelf;
    private String mBookId;

    /**
     * Explicitly sets pay_success to false, because inCreate treats a missing flag as success.
     */
    public static void newInstance(Activity activity){
        Intent intent = new Intent(activity,PayStateEBookActivity.class);
        intent.putExtra("pay_success",false);
        activity.startActivity(intent);
    }

    /**
     * Sets no pay_success flag, so inCreate takes the success branch.
     */
    public static void newInstance(Activity activity,String price,int payType,String bookName,String bookId){
        Intent intent = new Intent(activity,PayStateEBookActivity.class);
        intent.putExtra("price",price);
        intent.putExtra("pay_type",payType);
        intent.putExtra("book_name",bookName);
        intent.putExtra("book_id",bookId);
        activity.startActivity(intent);
    }

    @Override
    public Class<PayStateEBookView> getRootViewClass() {
        return PayStateEBookView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        boolean isPaySuccess = getIntent().getBooleanExtra("pay_success", true);
        if (isPaySuccess){
            //支付成功
            String price = getIntent().getStringExtra("price");
            // Pay type falls back to 0 when the extra is absent.
            int payType = getIntent().getIntExtra("pay_type", 0);
            String bookName = getIntent().getStringExtra("book_name");
            mBookId = getIntent().getStringExtra("book_id");

            getViewRef().setStateLayout(0);
            getViewRef().setData(price,payType,bookName);

            // The flag is reset before the task starts, so only a later successful callback can
            // turn it true.
            isSuccessAddToBookShelf = false;
            AddBookToShelfTask task = new AddBookToShelfTask();
            task.setCallback(new AddBookToShelfTask.Callback() {
                @Override
                public void doSuccess() {
                    isSuccessAddToBookShelf = true;
                }

                @Override
                public void doError(Throwable throwable) {

                }
            });
            // Errors from this first attempt leave the flag false, and the exit actions then retry
            // the add.
            task.updateBookShelf(mBookId);

        } else {
            //支付失败
            getViewRef().setStateLayout(1);
        }
        bindClickListener(R.id.pay_fail_back, R.id.pay_success_back, R.id.pay_success_goto_read);
        // The title's back action follows the same rule as the back buttons: on success it makes
        // sure the book is on the shelf before leaving, and on failure it simply finishes.
        getViewRef().setTitle(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaySuccess){
                    finishWithAction();
                } else{
                    finish();
                }
            }
        });

    }

    /**
     * Each retry creates a fresh task. While the add fails, the screen stays open and a toast
     * reports the failure, so the user can try again.
     */
    private void finishWithAction(){
        if (isSuccessAddToBookShelf){
            finish();
        } else {
            AddBookToShelfTask task1 = new AddBookToShelfTask();
            task1.setCallback(new AddBookToShelfTask.Callback() {
                @Override
                public void doSuccess() {
                    finish();
                }

                @Override
                public void doError(Throwable throwable) {
                    UICToast.instance().showNormalToast("加入书架失败");
                }
            });
            task1.updateBookShelf(mBookId);
        }
    }

    @Override
    public <T> void onSuccess(T iModel) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.pay_fail_back:
                finish();
                break;
            case R.id.pay_success_back:
                finishWithAction();
                break;
            case R.id.pay_success_goto_read:
                // Opening the shelf waits for a successful add so the purchased book is already
                // there; if the retry fails, the user stays on this screen.
                if (isSuccessAddToBookShelf){
                    HomeActivity.openBookShelf(PayStateEBookActivity.this);
                    finish();
                } else {
                    AddBookToShelfTask task1 = new AddBookToShelfTask();
                    task1.setCallback(new AddBookToShelfTask.Callback() {
                        @Override
                        public void doSuccess() {
                            HomeActivity.openBookShelf(PayStateEBookActivity.this);
                            finish();
                        }

                        @Override
                        public void doError(Throwable throwable) {
                            UICToast.instance().showNormalToast("加入书架失败");
                        }
                    });
                    task1.updateBookShelf(mBookId);
                }
        }
    }
}
