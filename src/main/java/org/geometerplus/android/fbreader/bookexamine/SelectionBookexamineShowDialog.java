/*
 * A dialog for a single question tied to one book digest: it shows the digest text, the question
 * and its options, and lets the user pick and submit an answer. The two-argument constructor loads
 * the first question for the digest and the user's stored answer. The three-argument constructor
 * takes a question directly and opens in result mode, which changes only the label of the final
 * button. onCreate binds the views, and setData either shows the stored result at once or wires
 * option taps and the close icon. Submitting runs setResultData, which shows whether the answer is
 * correct and stores a new ExamineAnswer when none existed.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestion;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.zlibrary.ui.android.R;
import org.litepal.LitePal;

/**
 * 书摘答题对话框
 */

public class SelectionBookexamineShowDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SelectionBookexamineShowDialog";
    private TextView tvSubmit, tvTips, tvAnswerResult, tvQuestion, tvCorrectOption;
    private Context context;
    private EditText digestContent;
    private ListView lvExamineAnswerContent;
    private ExamineAdapter mAdapter;
    private LinearLayout llResultContent;
    /**
     * Set by setResultData; after that, option taps are ignored and the submit button dismisses
     * the dialog.
     */
    private boolean isAlreadySubmit = false;
    /**
     * Chooses the label shown after the result: 关闭 (close) in result mode, 继续阅读 (continue reading)
     * otherwise.
     */
    private boolean isShowResult = false;  // 是否是结果展示
    private ImageView ivClose;
    private final BookExamine bookExamine;
    private ExamineQuestion question;
    private ExamineAnswer answer;

    public SelectionBookexamineShowDialog(Context context, BookExamine bookExamine) {
        super(context, R.style.dialog);
        isShowResult = false;
        this.context = context;
        this.bookExamine = bookExamine;
        // 获取question，用answer来判断有没有答过

        question=   LitePal.where("digestId=?", bookExamine.Uid)
                .findFirst(ExamineQuestion.class, true);
        // A null answer for the current user makes the dialog open in answering mode; the question
        // found above has to be non-null because its questionId is read here.
        answer = LitePal.where("userid=? and questionid=?", FBReader.mSyncBook.getUserId(), question.questionId).findFirst(ExamineAnswer.class);
    }

    /**
     * 查看答题结果
     */
    public SelectionBookexamineShowDialog(Context context, BookExamine bookExamine, ExamineQuestion question) {
        super(context, R.style.dialog);
        this.isShowResult = true;
        this.context = context;
        this.bookExamine = bookExamine;
        this.question = question;
        // Result mode still reads the stored answer; if none exists, setData falls back to
        // answering mode, but the button label after submit stays that of result mode.
        answer = LitePal.where("userid=? and questionid=?", FBReader.mSyncBook.getUserId(), question.questionId).findFirst(ExamineAnswer.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_examine_dialog);
        mAdapter = new ExamineAdapter(context);
        tvSubmit = findViewById(R.id.tv_submit);
        llResultContent = findViewById(R.id.ll_result_content);
        lvExamineAnswerContent = findViewById(R.id.lv_examine);
        tvTips = findViewById(R.id.tv_tips);
        tvAnswerResult = findViewById(R.id.tv_answer_result);
        tvQuestion = findViewById(R.id.tv_question);
        tvCorrectOption = findViewById(R.id.tv_correct_option);
        ivClose = findViewById(R.id.iv_examine_dialog_close);
        digestContent = findViewById(R.id.book_examine_dialog_content);
        setData();
    }

    private void setData() {
        tvSubmit.setOnClickListener(this);
        lvExamineAnswerContent.setAdapter(mAdapter);
        // Digest text of five characters or fewer is hidden; a 6-character excerpt is shown and a
        // 5-character one is not.
        if (bookExamine.getText().length() > 5) {
            digestContent.setVisibility(View.VISIBLE);
            digestContent.setText(bookExamine.getText());
        } else {
            digestContent.setVisibility(View.GONE);
        }

        if(question.isMuliteChoices()) {
            tvQuestion.setText(String.format(Locale.getDefault(), "【多选】%s", question.content));
        } else {
            tvQuestion.setText(String.format(Locale.getDefault(), "【单选】%s", question.content));
        }
        mAdapter.setData(question.getOptionList(), answer, question.isChoices);

        // With a stored answer the result shows at once, and neither the close icon nor the option
        // taps get a listener.
        if(answer != null) {
            setResultData();
        } else {
            ivClose.setOnClickListener(this);
            lvExamineAnswerContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(!isAlreadySubmit) {
                        mAdapter.updateCheckStatus(position);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_submit) {
            // The button is disabled while the click is handled and enabled again afterwards, even
            // after dismiss.
            v.setEnabled(false);
            if(isAlreadySubmit) {
                dismiss();
            } else {
                // Without a complete selection a toast asks for an answer and the dialog stays in
                // answering mode.
                if(mAdapter.isAlready()) {
                    setResultData();
                } else {
                    Toast.makeText(context, "请选择答案后再提交", Toast.LENGTH_SHORT).show();
                }
            }
            v.setEnabled(true);
        } else if(v.getId() == R.id.iv_examine_dialog_close ) {
            dismiss();
        }
    }

    private void setResultData() {
        isAlreadySubmit = true;
        if(isShowResult) {
            tvSubmit.setText("关闭");
        } else {
            tvSubmit.setText("继续阅读");
        }
        // The tips and the close icon are hidden, which leaves the relabelled submit button to
        // dismiss the dialog.
        tvTips.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        llResultContent.setVisibility(View.VISIBLE);
        boolean correct = false;
        String correctAnswer = mAdapter.getCorrectAnswer();
        String userAnswer = mAdapter.getUserAnswer();
        // Same plain string comparison of the correct and user answers as the list screen uses.
        if(TextUtils.equals(correctAnswer, userAnswer)) {
            tvAnswerResult.setText("太棒了，这道题答对了！");
            tvCorrectOption.setVisibility(View.GONE);
            correct = true;
        } else {
            tvCorrectOption.setText(String.format("正确选项：%s", correctAnswer));
            tvAnswerResult.setText("很可惜，这道题答错了！");
        }

        // update db
        if(answer == null) {
            // Only a first submission writes to the database; a dialog opened with a stored answer
            // just shows it again.
            answer = new ExamineAnswer(question.questionId, FBReader.mSyncBook.getUserId());
            answer.setCorrectAnswer(correctAnswer);
            answer.setUserAnswer(userAnswer);
            answer.setIsCorrect(correct? 1 : 0);
            answer.save();
        }
    }
}
