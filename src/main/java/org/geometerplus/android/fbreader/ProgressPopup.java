/*
 * Bottom panel that shows the current chapter title and reading progress as words read out of the
 * total plus a percentage, with an optional entry to the exam finish screen. setPanelInfo must
 * supply the activity and root layout first, because show_ builds the view from them lazily on
 * first show. runProgressDisplay toggles the panel through the application's popup calls and fills
 * the texts after showing. removeWindow detaches and forgets the view for one activity, so a later
 * show inflates a new one.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.bookexamine.BookExamineFinishActivity;
import org.geometerplus.android.util.OrientationUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.R;

class ProgressPopup extends ZLApplication.PopupPanel {
    final static String ID = "ProgressPopup";
    private static final String TAG = "ProgressPopup";
    private final FBReaderApp myFBReader;

    /**
     * The window is null until the first successful show_ and again after removeWindow; the
     * activity and root come only from setPanelInfo.
     */
    private volatile RelativeLayout myRoot;
    private volatile FBReader myActivity;
    private volatile SimplePopupWindow myWindow;

    /**
     * These views are assigned only in createPanel, so they are null until a panel has been built.
     */
    TextView title;
    TextView progress;
    LinearLayout goQuestionSubmitPage;

    ProgressPopup(FBReaderApp fbReader) {
        super(fbReader);
        myFBReader = fbReader;
    }

    public void setPanelInfo(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        myRoot = root;
    }

    public void runProgressDisplay() {
        FBLog.d(TAG, "[runProgressDisplay] myWindow: " + myWindow);
        // 清除选区与查找结果
        Application.runAction("selectionClear");
        Application.runAction("clearFindResults");

        // 在显示时 进行判断 若已显示则关闭
        if (myWindow == null || myWindow.getVisibility() == View.GONE) {
            FBLog.d(TAG, "[runProgressDisplay] menu popup show");
            Application.showPopup(ProgressPopup.ID);
            // Texts are filled after showing, since title and progress exist only once createPanel
            // has run from show_.
            updateProgressDisplay();
        } else {
            FBLog.d(TAG, "[runProgressDisplay] menu popup hide");
            Application.hideActivePopup();
        }
    }

    public void updateProgressDisplay() {
        String strTitle = myFBReader.getContext().getString(R.string.footer_title);
        TOCTree tree = myFBReader.getCurrentTOCElement();

        // Without a current table-of-contents entry, the fixed footer title string stays.
        if(tree != null){
            strTitle = tree.getText();
        }

        title.setText(strTitle);

        // 获取阅读位置
        ZLTextView textView = myFBReader.getTextView();
        final ZLTextView.WordPosition wordposition = textView.wordPosition();

        // 设置阅读进度
        if(wordposition.Total > 0){
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(myFBReader.getContext().getString(R.string.footer_read_words)).append(" ").append(wordposition.Current).append("/").append(wordposition.Total);
            progress.setText(strBuilder);
            // The percentage is Current times 100 divided by Total to one decimal, rounded down.
            // Example: Current 1234 and Total 5000 give 123400/5000 = 24.68, floored to 24.6 and
            // shown after the separator as 24.6%.
            strBuilder.append("    |    ").append(myFBReader.getContext().getString(R.string.footer_read)).append(" ").append((new BigDecimal(wordposition.Current * 100).divide
                    (new BigDecimal(wordposition.Total), 1, RoundingMode.FLOOR).doubleValue()) + "%") ;
            progress.setText(strBuilder);
        } else {
            progress.setText(R.string.footer_read_calculating);
        }
    }

    /**
     * Empty; the texts are refreshed only through updateProgressDisplay.
     */
    @Override
    protected void update() {

    }

    @Override
    protected void show_() {
        // If setPanelInfo was never called, no panel is built, and nothing shows unless a window
        // already exists.
        if (myActivity != null) {
            createPanel(myActivity, myRoot);
        }

        if (myWindow != null) {
            myWindow.show();
        }
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            myWindow.hide();
        }
    }

    @Override
    public boolean isVisible() {
        return myWindow != null && myWindow.isVisible();
    }

    private void createPanel(FBReader activity, RelativeLayout root) {
        // The existing window is reused when it belongs to the same activity; a different activity
        // gets a fresh inflation.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Inflates into root itself, then finds the panel by id within root and pins it to the
        // bottom at full width.
        activity.getLayoutInflater().inflate(R.layout.progress_panel, root);

        myWindow = (SimplePopupWindow) root.findViewById(R.id.progress_panel);
        myWindow.setLayoutParams(layoutParams);

        title = (TextView) myWindow.findViewById(R.id.title);
        progress = (TextView) myWindow.findViewById(R.id.progress);
        goQuestionSubmitPage = (LinearLayout) myWindow.findViewById(R.id.ll_go_question_submit_page);
        // Visibility of the submit entry is decided once per inflation, from the read task in the
        // static open parameters.
        if(FBReader.mBookOpenParameters.getBookReadTask().canSubmitAnswer()){
            goQuestionSubmitPage.setVisibility(View.VISIBLE);
            goQuestionSubmitPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(myActivity, BookExamineFinishActivity.class);
                    OrientationUtil.startActivity(myActivity, intent);
                }
            });
        }else{
            goQuestionSubmitPage.setVisibility(View.GONE);
        }
    }

    final void removeWindow(Activity activity) {
        // Acts only when the window belongs to the given activity: it hides the window, detaches
        // it from its parent, and nulls the reference so createPanel inflates again next time.
        if (myWindow != null && activity == myWindow.getContext()) {
            final ViewGroup group = (ViewGroup) myWindow.getParent();
            myWindow.hide();
            group.removeView(myWindow);
            myWindow = null;
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
