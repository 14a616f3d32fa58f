/*
 * Puts a plain content view inside a StateView and checks its switching between the loading, data,
 * empty and error layouts, found by id. An EmptyException shows its own message in the empty
 * layout; without a message it shows the tips set earlier. A socket timeout counts as a network
 * error: the error layout replaces the empty one, and its retry view calls the listener.
 */
package com.app.base.widget.stateview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.widget.stateview.exception.EmptyException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateViewTest {

    private StateView stateView;
    private View content;

    @Before
    public void setUp() {
        stateView = new StateView(RuntimeEnvironment.getApplication());
        content = new View(RuntimeEnvironment.getApplication());
        stateView.addView(content);
    }

    private int visibility(int id) {
        // findViewById returns null for a layout that was never created, so this helper only suits
        // layouts already shown.
        return stateView.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) stateView.findViewById(id)).getText().toString();
    }

    @Test
    public void loadingThenData_hidesLoadingAndKeepsContent() {
        stateView.showLoadingLayout();
        assertEquals(View.VISIBLE, visibility(R.id.state_layout_loading));

        stateView.showDataLayout();
        assertEquals(View.GONE, visibility(R.id.state_layout_loading));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void emptyException_showsItsMessageOrTheTips() {
        stateView.setTips("暂无订单信息");
        stateView.showLayoutByException(new EmptyException("未搜到书籍"));
        assertEquals("未搜到书籍", text(R.id.tv_state_empty));

        stateView.showLayoutByException(new EmptyException());
        assertEquals("暂无订单信息", text(R.id.tv_state_empty));
        // No error layout exists after only empty states were shown, so layouts are added when
        // first needed.
        assertNull(stateView.findViewById(R.id.state_layout_error));
    }

    @Test
    public void netError_showsErrorAndRetryCallsListener() {
        int[] retries = {0};
        stateView.setRetryListener(() -> retries[0]++);
        stateView.showEmptyLayout();
        stateView.showLayoutByException(new SocketTimeoutException());

        // The empty layout shown first is hidden again once the error layout takes its place.
        assertEquals(View.GONE, visibility(R.id.state_layout_empty));
        assertEquals(View.VISIBLE, visibility(R.id.state_layout_error));
        assertEquals("网络连接失败，请检查网络", text(R.id.tv_state_error));
        stateView.findViewById(R.id.tv_state_retry).performClick();
        assertEquals(1, retries[0]);
    }
}
