/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.view.PageView, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.artifex.mupdf.viewer.SearchTaskResult;
import com.artifex.mupdf.viewer.core.MuPDFCore;

/**
 * One page of the book, drawn by the core into a bitmap the size of the view and stretched over
 * it; the boxes of the current search hit are outlined when the hit is on this page.
 */
public class PageView extends View {
    private final MuPDFCore mCore;
    private final Paint mBoxPaint = new Paint();
    private int mPage = -1;
    private Bitmap mBitmap;

    public PageView(Context context, MuPDFCore core) {
        super(context);
        mCore = core;
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2);
        mBoxPaint.setColor(Color.BLACK);
    }

    public void setPage(int page) {
        if (page != mPage) {
            mPage = page;
            releaseBitmaps();
        }
        invalidate();
    }

    public void releaseBitmaps() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (mPage < 0 || width == 0 || height == 0) {
            return;
        }
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            releaseBitmaps();
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCore.drawPage(mBitmap, mPage);
        }
        canvas.drawBitmap(mBitmap, 0, 0, null);
        SearchTaskResult result = SearchTaskResult.get();
        if (result != null && result.pageNumber == mPage) {
            PointF size = mCore.getPageSize(mPage);
            float sx = width / size.x;
            float sy = height / size.y;
            for (RectF box : result.searchBoxes) {
                canvas.drawRect(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy, mBoxPaint);
            }
        }
    }
}
