/*
 * Page navigation dialog that lets the reader step one page back or forward, or move a
 * ProgressView to jump to a page. myCurrentPageIndex and myMaxPageNumber, read from the text
 * view's page position at creation, are the state that both controls update. Each jump goes
 * through gotoPage, which moves the text view, saves the position, repaints, refreshes
 * ProgressPopup and writes a reading behaviour record. setProgressText then refreshes the chapter
 * title and the line showing the page and word percentage.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.book.ReadDetailChapterData;
import org.geometerplus.fbreader.book.ReadDetailData;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.R;
import org.geometerplus.zlibrary.ui.android.view.ProgressView;

public class NavigationDialog extends Dialog {
    private ImageView navigation_prev;
    private ImageView navigation_next;
    private ProgressView navigation_slider;
    private TextView navigation_title;
    private TextView navigation_section;
    /**
     * Page numbers are 1-based: prev stops at 1 and next stops at myMaxPageNumber.
     */
    private int myMaxPageNumber;
    private int myCurrentPageIndex;

    private static final String TAG = "NavigationDialog";
    private final FBReaderApp myFBReader;

    private View.OnClickListener buttonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.navigation_prev) {
                // Each button moves one page and then syncs the label and the slider; at either
                // end the click does nothing.
                if (myCurrentPageIndex > 1) {
                    myCurrentPageIndex--;
                    gotoPage(myCurrentPageIndex);
                    setProgressText(myCurrentPageIndex, myMaxPageNumber);
                    navigation_slider.setProgress(getProgressViewData());
                }
            } else if (v.getId() == R.id.navigation_next) {
                if (myCurrentPageIndex < myMaxPageNumber) {
                    myCurrentPageIndex++;
                    gotoPage(myCurrentPageIndex);
                    setProgressText(myCurrentPageIndex, myMaxPageNumber);
                    navigation_slider.setProgress(getProgressViewData());
                }
            }
        }
    };

    public NavigationDialog(Context _context, FBReaderApp fbreader) {
        super(_context, R.style.dialog);
        myFBReader = fbreader;

        // Width is the screen width minus 60 dp, rounded; for example, 1080 px at density 2.0
        // gives 1080 - 120 = 960 px.
        LayoutInflater inflater            = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View           navigation_dialogV  = inflater.inflate(R.layout.navigation_dialog, null);


        getWindow().addContentView(navigation_dialogV, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(navigation_dialogV);

        ViewGroup.LayoutParams layoutParams = navigation_dialogV.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        DisplayMetrics dm  = getContext().getResources().getDisplayMetrics();
        float           dpi = dm.density;
        int pxWidth = dm.widthPixels;
        layoutParams.width = pxWidth-(int)(dpi*60+0.5);

        navigation_dialogV.setLayoutParams(layoutParams);

        navigation_title   = findViewById(R.id.navigation_title);
        navigation_section = findViewById(R.id.navigation_section);
        navigation_prev    = findViewById(R.id.navigation_prev);
        navigation_next    = findViewById(R.id.navigation_next);
        navigation_slider  = findViewById(R.id.navigation_slider);

        navigation_prev.setOnClickListener(buttonOnClick);
        navigation_next.setOnClickListener(buttonOnClick);

        // A slider change is mapped back to a page, except progress 0, which goes straight to page
        // 1 so that gotoPage uses gotoHome; the slider itself is left as the user set it.
        navigation_slider.setProgressChangeListener(new ProgressView.OnProgressChangeListener() {
            @Override
            public void progressChanged(int progress) {
                if(progress == 0) {
                    myCurrentPageIndex = 1;
                }else {
                    getDataByProgressView(progress);
                }
                gotoPage(myCurrentPageIndex);
                setProgressText(myCurrentPageIndex, myMaxPageNumber);
            }
        });
        myMaxPageNumber = myFBReader.getTextView().pagePosition().Total;
        myCurrentPageIndex = myFBReader.getTextView().pagePosition().Current;
        Log.e("test", "myMaxPageNumber-"+myMaxPageNumber+"myCurrentPageIndex-"+myCurrentPageIndex);
        //设置进度条的当前位置
        navigation_slider.setProgress(getProgressViewData());
        setProgressText(myCurrentPageIndex, myMaxPageNumber);
    }

    /**
     * Scales the page index onto the slider range with integer division; for example, page 50 of
     * 200 with a slider max of 100 gives 25.
     */
    public int getProgressViewData(){
        return myCurrentPageIndex * navigation_slider.getMax() / myMaxPageNumber;
    }
    /**
     * Inverse of getProgressViewData, truncating: progress 25 with max 100 and 200 pages gives
     * page 50, and progress 1 gives page 2.
     */
    public void getDataByProgressView(int progress){
        myCurrentPageIndex = (progress * myMaxPageNumber) / navigation_slider.getMax();
    }

    private void gotoPage(int page) {
        FBLog.d(TAG, "[gotoPage] page: " + page);
        final ZLTextView textView = myFBReader.getTextView();
        // Page 1 uses gotoHome instead of gotoPage.
        if (page == 1) {
            textView.gotoHome();
        } else {
            textView.gotoPage(page);
        }
        // The new position is stored, the view widget is reset and repainted, and ProgressPopup is
        // refreshed; the cast assumes the popup registered under that id is a ProgressPopup.
        myFBReader.storePosition();
        myFBReader.getViewWidget().reset();
        myFBReader.getViewWidget().repaint();

        ProgressPopup progressPopup = (ProgressPopup) myFBReader.getPopupById("ProgressPopup");
        progressPopup.updateProgressDisplay();

        FBLog.d(TAG,"Jump page behavior bean listener");
        //先取出上一页的数据
        String beginTime = FBReader.mReadDetailData.begin_time;
        String pageNum = FBReader.mReadDetailData.page_num;
        String pageWords = FBReader.mReadDetailData.page_words;
        String pageStartWords = FBReader.mReadDetailData.read_words;
        String pageEndWords = FBReader.mReadDetailData.total_words;

        //当前页文本长度
        String pageText = String.valueOf(myFBReader.getTextView().getCurrentPageText().length());

        ZLTextView.WordPosition wordPos = myFBReader.getTextView().getWordPosition();

        // Share of words before the current position, formatted as 25.0% for 500 of 2000, for
        // example; it stays 0 when the book has no words.
        String percent = "0";
        if (wordPos.Total > 0) {
            NumberFormat format = NumberFormat.getPercentInstance();
            format.setMinimumFractionDigits(1);
            percent = format.format((double) wordPos.Current / wordPos.Total);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The same timestamp ends the logged record and begins the next one.
        String endTime = sdf.format(date);

        //接着设置新的数据
        FBReader.mReadDetailData.type = "2";
        FBReader.mReadDetailData.begin_time = endTime;
        FBReader.mReadDetailData.page_num = percent;
        FBReader.mReadDetailData.page_words = pageText;
        FBReader.mReadDetailData.read_words = String.valueOf(wordPos.Current);
        FBReader.mReadDetailData.total_words = String.valueOf(wordPos.Total);

        // Book source 4 logs a chapter record that also carries the book id and the reading task
        // id; any other source logs a plain ReadDetailData. Both are serialised with Gson and
        // cover the page that was left, from its begin time to now.
        if("4".equals(FBReader.mBookOpenParameters.bookSource)){
            ReadDetailChapterData chapterData = new ReadDetailChapterData(
                    FBReader.mReadDetailData.user_id, FBReader.mReadDetailData.book_id,FBReader.mReadDetailData.type,
                    pageNum, pageWords, pageStartWords, pageEndWords, beginTime, endTime, "2",
                    FBReader.mBookOpenParameters.getBookSource(), FBReader.mBookOpenParameters.einkVersion
            );

            chapterData.book_info_id = FBReader.mBookOpenParameters.bookId;
            chapterData.company_read_task_id = FBReader.mBookOpenParameters.companyReadTaskId;
            LogWriter.writeLog("BEH-",new Gson().toJson(chapterData));
        }else{
            ReadDetailData readDetailData = new ReadDetailData(
                    FBReader.mReadDetailData.user_id, FBReader.mReadDetailData.book_id,FBReader.mReadDetailData.type,
                    pageNum, pageWords, pageStartWords, pageEndWords, beginTime, endTime, "2",
                    FBReader.mBookOpenParameters.getBookSource(), FBReader.mBookOpenParameters.einkVersion
            );

            LogWriter.writeLog("BEH-",new Gson().toJson(readDetailData));
        }
    }

    /**
     * The title is the current table of contents entry's text, or empty. The section line shows
     * currentPage/allPage with the word-based percentage, not the page ratio computed first.
     */
    private void setProgressText(int currentPage, int allPage) {
        TOCTree toCTree = myFBReader.getCurrentTOCElement();

        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(1);
        String percent = format.format((double) currentPage / allPage);

        ZLTextView.WordPosition wordPos = myFBReader.getTextView().wordPosition();
        // The word percentage is floored to one decimal: 1234 of 5000 words gives 123400 / 5000 =
        // 24.68, shown as 24.6%; a book with no words shows 0.0%.
        BigDecimal   wordPosCurrent = new BigDecimal(wordPos.Current * 100);
        BigDecimal   wordPosTotal   = new BigDecimal(wordPos.Total);
       String       percent2       = wordPos.Total > 0 ? wordPosCurrent.divide(wordPosTotal, 1, RoundingMode.FLOOR).doubleValue() + "%" : "0.0%";


        navigation_title.setText(toCTree != null ? toCTree.getText() : "");
        navigation_section.setText(currentPage + "/" + allPage + " (" + percent2+")");
    }
}
