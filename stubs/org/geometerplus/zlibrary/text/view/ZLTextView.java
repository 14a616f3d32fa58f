/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextView, the
 * paged view over a text model, written from the calls the reader code makes. Pages are laid out
 * plainly: a fixed line width and number of lines, no fonts measured.
 */
package org.geometerplus.zlibrary.text.view;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * Shows one page at a time. Page offsets are character offsets in getCurrentPageText(), where
 * the page's paragraphs are joined by "\n".
 */
public class ZLTextView {
    public static final class PagePosition {
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    public static final class WordPosition {
        public final int Current;
        public final int Total;

        WordPosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    private static final ZLColor SELECTION_COLOR = new ZLColor(130, 180, 255);
    private static final ZLColor FIND_RESULT_COLOR = new ZLColor(200, 200, 200);

    private final ZLApplication myApplication;
    private ZLTextModel myModel;
    /**
     * Words before each paragraph; the last entry is the number of words in the text.
     */
    private int[] myWordsBefore = new int[1];
    private final List<ZLTextFixedPosition> myPageStarts = new ArrayList<ZLTextFixedPosition>();
    private int myCurrentPage;
    private int myLineWidth = 40;
    private int myLinesPerPage = 20;

    private List<ZLTextSimpleHighlighting> myHighlightings = Collections.emptyList();
    private final List<ZLTextSimpleHighlighting> myFindResults = new ArrayList<ZLTextSimpleHighlighting>();
    private volatile ZLTextSimpleHighlighting mySelection;
    private volatile boolean mySelectionFlag;
    private int mySelectionEndY;

    public ZLTextView(ZLApplication application) {
        myApplication = application;
    }

    public ZLTextModel getModel() {
        return myModel;
    }

    /**
     * Shows the model from its first page; selection and find results are dropped.
     */
    public void setModel(ZLTextModel model) {
        myModel = model;
        mySelection = null;
        mySelectionFlag = false;
        myFindResults.clear();
        final int count = model != null ? model.getParagraphsNumber() : 0;
        myWordsBefore = new int[count + 1];
        for (int i = 0; i < count; ++i) {
            myWordsBefore[i + 1] = myWordsBefore[i] + model.getWordsNumber(i);
        }
        paginate();
        myCurrentPage = 0;
    }

    /**
     * Lays the pages out again for a line of lineWidth units (an ASCII character takes 1, any
     * other 2) and linesPerPage lines, keeping the page that holds the current page's start.
     */
    public void setPageSize(int lineWidth, int linesPerPage) {
        final ZLTextPosition start = myModel != null ? pageStart(myCurrentPage) : null;
        myLineWidth = Math.max(2, lineWidth);
        myLinesPerPage = Math.max(1, linesPerPage);
        paginate();
        if (start != null) {
            gotoPosition(start);
        }
    }

    private void paginate() {
        myPageStarts.clear();
        if (myModel == null) {
            return;
        }
        myPageStarts.add(new ZLTextFixedPosition(0, 0, 0));
        int lines = 0;
        for (int p = 0; p < myModel.getParagraphsNumber(); ++p) {
            final int words = myModel.getWordsNumber(p);
            int width = 0;
            for (int e = 0; e < words; ++e) {
                final String word = myModel.getWord(p, e);
                int w = 0;
                for (int i = 0; i < word.length(); ++i) {
                    w += word.charAt(i) < 0x80 ? 1 : 2;
                }
                // A paragraph starts a new line; a word that does not fit goes to the next one.
                if (e == 0 || width + w > myLineWidth) {
                    if (++lines > myLinesPerPage) {
                        myPageStarts.add(new ZLTextFixedPosition(p, e, 0));
                        lines = 1;
                    }
                    width = 0;
                }
                width += w + (word.charAt(0) < 0x80 ? 1 : 0);
            }
        }
    }

    private ZLTextFixedPosition pageStart(int page) {
        return myPageStarts.get(page);
    }

    private ZLTextFixedPosition pageEnd(int page) {
        if (page + 1 < myPageStarts.size()) {
            return myPageStarts.get(page + 1);
        }
        final int last = myModel.getParagraphsNumber() - 1;
        return last < 0 ? pageStart(page) : new ZLTextFixedPosition(last, myModel.getWordsNumber(last), 0);
    }

    public ZLTextWordCursor getStartCursor() {
        return myModel == null ? new ZLTextWordCursor() : new ZLTextWordCursor(myModel, pageStart(myCurrentPage));
    }

    public ZLTextWordCursor getEndCursor() {
        return myModel == null ? new ZLTextWordCursor() : new ZLTextWordCursor(myModel, pageEnd(myCurrentPage));
    }

    public void gotoHome() {
        gotoPage(1);
    }

    /**
     * Pages are numbered from 1; a number outside the book goes to the nearer end.
     */
    public void gotoPage(int page) {
        myCurrentPage = Math.max(0, Math.min(page, myPageStarts.size()) - 1);
        repaint();
    }

    public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        gotoPosition(new ZLTextFixedPosition(paragraphIndex, elementIndex, charIndex));
    }

    /**
     * Goes to the page holding the position.
     */
    public void gotoPosition(ZLTextPosition position) {
        int page = 0;
        while (page + 1 < myPageStarts.size() && myPageStarts.get(page + 1).compareTo(position) <= 0) {
            ++page;
        }
        myCurrentPage = page;
        repaint();
    }

    public boolean canScroll(ZLViewEnums.PageIndex pageIndex) {
        switch (pageIndex) {
            case previous:
                return myCurrentPage > 0;
            case next:
                return myCurrentPage + 1 < myPageStarts.size();
            default:
                return true;
        }
    }

    /**
     * Turns to the previous or next page when there is one.
     */
    public void turnPage(ZLViewEnums.PageIndex pageIndex) {
        if (pageIndex != ZLViewEnums.PageIndex.current && canScroll(pageIndex)) {
            myCurrentPage += pageIndex == ZLViewEnums.PageIndex.next ? 1 : -1;
            repaint();
        }
    }

    /**
     * Current page (from 1) and number of pages; 0/0 with no model.
     */
    public PagePosition pagePosition() {
        return myModel == null ? new PagePosition(0, 0) : new PagePosition(myCurrentPage + 1, myPageStarts.size());
    }

    private int wordsBefore(ZLTextPosition position) {
        final int p = position.getParagraphIndex();
        return myWordsBefore[p] + Math.min(position.getElementIndex(), myWordsBefore[p + 1] - myWordsBefore[p]);
    }

    /**
     * Words up to the end of the current page (so the last page gives Total) and words in the book.
     */
    public WordPosition wordPosition() {
        final int total = myWordsBefore[myWordsBefore.length - 1];
        return new WordPosition(myModel == null || total == 0 ? 0 : wordsBefore(pageEnd(myCurrentPage)), total);
    }

    /**
     * Words before the current page and words in the book.
     */
    public WordPosition getWordPosition() {
        final int total = myWordsBefore[myWordsBefore.length - 1];
        return new WordPosition(myModel == null || total == 0 ? 0 : wordsBefore(pageStart(myCurrentPage)), total);
    }

    /**
     * Paragraph parts of the current page: {paragraph, first word, word after the last}.
     */
    private List<int[]> pageSegments() {
        final List<int[]> segments = new ArrayList<int[]>();
        if (myModel == null) {
            return segments;
        }
        final ZLTextPosition start = pageStart(myCurrentPage);
        final ZLTextPosition end = pageEnd(myCurrentPage);
        for (int p = start.getParagraphIndex(); p <= end.getParagraphIndex() && p < myModel.getParagraphsNumber(); ++p) {
            final int from = p == start.getParagraphIndex() ? start.getElementIndex() : 0;
            final int to = p == end.getParagraphIndex() ? end.getElementIndex() : myModel.getWordsNumber(p);
            if (from < to) {
                segments.add(new int[]{p, from, to});
            }
        }
        return segments;
    }

    public String getCurrentPageText() {
        final StringBuilder builder = new StringBuilder();
        for (int[] s : pageSegments()) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(myModel.getParagraphText(s[0]), myModel.getWordStart(s[0], s[1]), myModel.getWordEnd(s[0], s[2] - 1));
        }
        return builder.toString();
    }

    /**
     * Offset of the position in getCurrentPageText(); a position before the page gives 0, one
     * after it the page text's length.
     */
    public int getPageOffset(ZLTextPosition position) {
        int offset = 0;
        boolean first = true;
        for (int[] s : pageSegments()) {
            if (!first) {
                ++offset;
            }
            first = false;
            final int p = s[0];
            final int segmentStart = myModel.getWordStart(p, s[1]);
            if (position.getParagraphIndex() < p || (position.getParagraphIndex() == p && position.getElementIndex() < s[1])) {
                return offset;
            }
            if (position.getParagraphIndex() == p && position.getElementIndex() < s[2]) {
                final int e = position.getElementIndex();
                final int length = myModel.getWordEnd(p, e) - myModel.getWordStart(p, e);
                return offset + myModel.getWordStart(p, e) - segmentStart + Math.min(position.getCharIndex(), length);
            }
            offset += myModel.getWordEnd(p, s[2] - 1) - segmentStart;
        }
        return offset;
    }

    /**
     * The position at an offset of getCurrentPageText(); an offset between words falls at the end
     * of the word before.
     */
    public ZLTextPosition getPagePosition(int offset) {
        ZLTextPosition last = myModel != null ? pageStart(myCurrentPage) : new ZLTextFixedPosition(0, 0, 0);
        int segmentOffset = 0;
        for (int[] s : pageSegments()) {
            final int p = s[0];
            final int segmentStart = myModel.getWordStart(p, s[1]);
            final int segmentLength = myModel.getWordEnd(p, s[2] - 1) - segmentStart;
            if (offset <= segmentOffset + segmentLength) {
                return charPosition(p, segmentStart + Math.max(0, offset - segmentOffset), s[1], s[2]);
            }
            segmentOffset += segmentLength + 1;
            last = charPosition(p, segmentStart + segmentLength, s[1], s[2]);
        }
        return last;
    }

    /**
     * The position of a character offset of a paragraph, looking at words from..to-1 only.
     */
    private ZLTextFixedPosition charPosition(int p, int offset, int from, int to) {
        int e = from;
        while (e + 1 < to && myModel.getWordStart(p, e + 1) <= offset) {
            ++e;
        }
        final int length = myModel.getWordEnd(p, e) - myModel.getWordStart(p, e);
        return new ZLTextFixedPosition(p, e, Math.max(0, Math.min(offset - myModel.getWordStart(p, e), length)));
    }

    private int charOffset(ZLTextPosition position) {
        final int p = position.getParagraphIndex();
        final int e = position.getElementIndex();
        if (e >= myModel.getWordsNumber(p)) {
            return myModel.getParagraphText(p).length();
        }
        final int start = myModel.getWordStart(p, e);
        return start + Math.min(position.getCharIndex(), myModel.getWordEnd(p, e) - start);
    }

    private String getText(ZLTextPosition start, ZLTextPosition end, String separator) {
        final StringBuilder builder = new StringBuilder();
        for (int p = start.getParagraphIndex(); p <= end.getParagraphIndex(); ++p) {
            final String text = myModel.getParagraphText(p);
            final int from = p == start.getParagraphIndex() ? charOffset(start) : 0;
            final int to = p == end.getParagraphIndex() ? charOffset(end) : text.length();
            if (p > start.getParagraphIndex()) {
                builder.append(separator);
            }
            if (from < to) {
                builder.append(text, from, to);
            }
        }
        return builder.toString();
    }

    /**
     * Height of the text area: the view widget's height, 0 before there is a widget.
     */
    public int getContextHeight() {
        final ZLViewWidget widget = myApplication.getViewWidget();
        return widget != null ? widget.getHeight() : 0;
    }

    /**
     * Selects the text between two offsets of getCurrentPageText(); endY is the y (px) of the
     * selection's end on the screen. An empty range clears the selection.
     */
    public void select(int startOffset, int endOffset, int endY) {
        if (myModel == null) {
            return;
        }
        final ZLTextPosition start = getPagePosition(Math.min(startOffset, endOffset));
        final ZLTextPosition end = getPagePosition(Math.max(startOffset, endOffset));
        if (start.compareTo(end) >= 0) {
            clearSelection();
            return;
        }
        mySelection = new ColorHighlighting(this, start, end, SELECTION_COLOR);
        mySelectionFlag = true;
        mySelectionEndY = endY;
        repaint();
    }

    public int getSelectionEndY() {
        return mySelectionEndY;
    }

    /**
     * True from select() until the selection or its flag is cleared: a selection is being acted
     * on (its popup is up).
     */
    public boolean hasSelectionFlag() {
        return mySelectionFlag;
    }

    public void clearSelectionFlag() {
        mySelectionFlag = false;
    }

    public void clearSelection() {
        mySelection = null;
        mySelectionFlag = false;
        repaint();
    }

    /**
     * The selected text with paragraphs joined by the separator; null when nothing is selected.
     */
    public TextSnippet getSelectedSnippet(String paragraphSeparator) {
        final ZLTextSimpleHighlighting selection = mySelection;
        if (selection == null) {
            return null;
        }
        return new TextSnippet(selection.getStartPosition(), selection.getEndPosition(),
                getText(selection.getStartPosition(), selection.getEndPosition(), paragraphSeparator));
    }

    /**
     * Marks every match inside a paragraph and goes to the first one from the current page on
     * (or to the first in the book). Returns the number of matches. Only the case flag is used.
     */
    public int search(String pattern, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
        // FBReader's own view uses the backward and wholeText flags to choose which match to go
        // to; here they are ignored.
        myFindResults.clear();
        if (myModel == null || pattern == null || pattern.length() == 0) {
            return 0;
        }
        final String needle = ignoreCase ? pattern.toLowerCase(Locale.ROOT) : pattern;
        final ZLTextPosition pageStart = pageStart(myCurrentPage);
        ZLTextSimpleHighlighting target = null;
        for (int p = 0; p < myModel.getParagraphsNumber(); ++p) {
            final int words = myModel.getWordsNumber(p);
            if (words == 0) {
                continue;
            }
            String text = myModel.getParagraphText(p);
            if (ignoreCase) {
                text = text.toLowerCase(Locale.ROOT);
            }
            for (int i = text.indexOf(needle); i >= 0; i = text.indexOf(needle, i + needle.length())) {
                final ZLTextSimpleHighlighting result = new ColorHighlighting(this,
                        charPosition(p, i, 0, words), charPosition(p, i + needle.length(), 0, words), FIND_RESULT_COLOR);
                myFindResults.add(result);
                if (target == null && result.getStartPosition().compareTo(pageStart) >= 0) {
                    target = result;
                }
            }
        }
        if (!myFindResults.isEmpty()) {
            gotoPosition((target != null ? target : myFindResults.get(0)).getStartPosition());
        }
        return myFindResults.size();
    }

    public void clearFindResults() {
        myFindResults.clear();
        repaint();
    }

    /**
     * Replaces the book's own highlightings (digests, notes, exams).
     */
    public void setHighlightings(List<? extends ZLTextSimpleHighlighting> highlightings) {
        myHighlightings = new ArrayList<ZLTextSimpleHighlighting>(highlightings);
        repaint();
    }

    /**
     * The book's highlightings, then find results, then the selection.
     */
    public List<ZLTextSimpleHighlighting> getHighlightings() {
        final List<ZLTextSimpleHighlighting> all = new ArrayList<ZLTextSimpleHighlighting>(myHighlightings);
        all.addAll(myFindResults);
        final ZLTextSimpleHighlighting selection = mySelection;
        if (selection != null) {
            all.add(selection);
        }
        return all;
    }

    /**
     * Asks the widget to draw again, on the main thread.
     */
    private void repaint() {
        final ZLViewWidget widget = myApplication.getViewWidget();
        if (widget == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            widget.repaint();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    widget.repaint();
                }
            });
        }
    }

    private static final class ColorHighlighting extends ZLTextSimpleHighlighting {
        private final ZLColor myColor;

        ColorHighlighting(ZLTextView view, ZLTextPosition start, ZLTextPosition end, ZLColor color) {
            super(view, start, end);
            myColor = color;
        }

        @Override
        public ZLColor getBackgroundColor() {
            return myColor;
        }

        @Override
        public ZLColor getForegroundColor() {
            return null;
        }

        @Override
        public ZLColor getUnderlineColor() {
            return null;
        }

        @Override
        public ZLColor getOutlineColor() {
            return null;
        }
    }
}
