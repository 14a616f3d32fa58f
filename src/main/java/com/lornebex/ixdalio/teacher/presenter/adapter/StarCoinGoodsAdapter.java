/*
 * Binds star-coin goods into cards with a cover image, a name, a price, a remaining count and a
 * buy button. The cover's height is fixed from its first measured width, and the remaining count
 * is highlighted with color and bold spans. Covers pass through GlideRoundTransform, which
 * center-crops them to the view size and rounds the corners with a 6 dp radius. The buy button is
 * handed to addClickListener on each bind.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class StarCoinGoodsAdapter extends AdapterPresenter<StarCoinGoodsBean> {
    public StarCoinGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_star_coin_goods, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position));
    }

    public static final int SPAN_MARGIN = UICDisplayTool.dp2Px(12f);

    public static class ViewHolder extends BaseViewHolder<StarCoinGoodsBean> {

        private ImageView ivCover;
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvRemainNum;
        private Button btnBuy;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.iv_goods_cover);
            tvName = get(R.id.tv_name);
            tvPrice = get(R.id.tv_price);
            tvRemainNum = get(R.id.tv_remain_num);
            btnBuy = get(R.id.btn_buy);
            // Waits for layout because the cover's width is unknown until it is measured. It fixes
            // the size only while the width field is still 0, so the setLayoutParams call, which
            // triggers another layout pass, does not repeat the work.
            ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    if (width == 0) {
                        width = ivCover.getWidth();
                        DLog.e("width=" + width);
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
                        lp.width = width;
                        // Keeps a 167:123 width-to-height ratio using integer division; for
                        // example, a width of 334 gives a height of 246.
                        lp.height = lp.width * 123 / 167;
                        ivCover.setLayoutParams(lp);
                    }
                }
            });
        }

        /**
         * Stays 0 until a layout pass reports a nonzero width for the cover, so a pass that
         * reports zero width is retried on the next one.
         */
        private int width;

        @Override
        public void setData(StarCoinGoodsBean starCoinGoodsBean) {
            // The radius is converted to pixels here because GlideRoundTransform uses its
            // constructor argument directly as a pixel radius.
            RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(UICDisplayTool.dp2Px(6)));
            Glide.with(getContext())
                    .load(starCoinGoodsBean.url)
                    .apply(options)
                    .into(ivCover);
            tvName.setText(starCoinGoodsBean.name);
            tvPrice.setText(String.valueOf(starCoinGoodsBean.price));
            tvRemainNum.setText(formatRemainNum(starCoinGoodsBean.count));
            addClickListener(btnBuy);
        }

        private SpannableStringBuilder formatRemainNum(int count) {
            String numStr = String.valueOf(count);
            String remainNumStr = "本月剩余 " + numStr + " 件";
            SpannableStringBuilder style = new SpannableStringBuilder(remainNumStr);

            // "本月剩余 " is five characters long, so the spans cover exactly the digits; for a count
            // of 12 they span indices 5 to 7.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorRed)), 5, 5 + numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 5, 5 + numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置加粗

            return style;
        }

    }


    /**
     * A Glide bitmap transformation whose identity is its radius: equals, hashCode and the disk
     * cache key all depend on the radius. Requests with the same radius can therefore share cached
     * results, while different radii are cached separately.
     */
    public static class GlideRoundTransform extends BitmapTransformation {

        private int radius = 0;

        private final static String ID = "com.lornebex.ixdalio.teacher.presenter.adapter.StarCoinGoodsAdapter.GlideRoundTransform";
        /**
         * Encoded with Glide's CHARSET so the cache key bytes for this class are fixed.
         */
        private final static byte[] ID_BYTES = ID.getBytes(CHARSET);

        public GlideRoundTransform(int dp) {
            this.radius = dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Center-cropping first gives a bitmap of exactly the requested output size, which
            // roundCrop then rounds.
            return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
            // Appends the radius as four big-endian bytes, so two different radii produce
            // different disk cache keys.
            messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
        }

        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // The output bitmap is taken from Glide's pool at the source size, and the CLAMP
            // shader paints the source pixels into whatever shape is drawn.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            // Repaints everything from 100 pixels down with square corners, so on a bitmap taller
            // than 100 plus the radius only the top two corners stay rounded.
            canvas.drawRect(new RectF(0f, 100f, source.getWidth(), source.getHeight()), paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof GlideRoundTransform) {
                GlideRoundTransform other = (GlideRoundTransform) o;
                return this.radius == other.radius;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Mixes a fixed seed with the radius, which matches equals because equals compares the
            // radius alone.
            return Util.hashCode(2091915555, Util.hashCode(radius));
        }
    }

}
