/*
 * Static helpers that turn text into black-and-white bitmaps with ZXing: a CODE_128 barcode, a QR
 * code with an optional logo drawn over its centre, and a QR code whose centre is cleared and
 * framed around a scaled logo. Each method encodes into a BitMatrix, maps set modules to opaque
 * black and the rest to opaque white in an ARGB_8888 pixel array, and copies that array into a
 * bitmap. A WriterException is caught and turned into a null result, so callers must check for
 * null. createQRCode hands logo drawing to addLogo.
 */
package org.geometerplus.android.fbreader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class QrCodeEncodingUtils {
    /**
     * 用字符串生成条形码码
     *
     * @param content 内容
     * @param widthPix 图片宽度
     * @param heightPix 图片高度
     * @return
     */
    public static Bitmap createBarcode(String content, int widthPix, int heightPix) {
        Bitmap mBitmap = null;
        MultiFormatWriter mWriter = new MultiFormatWriter();
        try {
            BitMatrix matrix = mWriter.encode(content,BarcodeFormat.CODE_128, widthPix, heightPix);
            // Width and height come from the returned matrix rather than from the arguments, so
            // the bitmap always matches the encoded pattern.
            int width = matrix.getWidth();
            int height  = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                // Pixels are row-major: (j, i) lands at i*width + j. With width 300, column 5 of
                // row 2 is index 605.
                int offset = i * width;
                for (int j = 0; j < width; j++) {
                    //生成黑白两色的图形
                    if (matrix.get(j, i)) {
                        pixels[offset + j] = 0xff000000;
                    }else{
                        pixels[offset + j] = 0xffffffff;
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return mBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建二维码
     *
     * @param contents
     * @param widthPix
     * @param heightPix
     * @param bitmap
     * @return
     */
    public static Bitmap createQRCode(String contents, int widthPix, int heightPix, Bitmap bitmap) {
        Bitmap returnBitmap = null;
        try {
            // Null or empty content returns null without encoding.
            if (contents == null || "".equals(contents)) {
                return returnBitmap;
            }

            Map<EncodeHintType, Object> hst = new HashMap<EncodeHintType, Object>();
            // The UTF-8 character set lets non-Latin text be encoded; the hints below also set
            // error correction to level H and the quiet-zone margin to 0.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hst.put(EncodeHintType.MARGIN, 0); //default is 4

            BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

            // The pixel array and loops use the requested widthPix and heightPix, so the matrix is
            // only read within that area.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式，使用ARGB_8888
            returnBitmap = Bitmap.createBitmap(widthPix, heightPix,Bitmap.Config.ARGB_8888);
            returnBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            // A logo is added only when one is given, and a null from addLogo becomes this
            // method's result.
            if(bitmap != null){
                returnBitmap = addLogo(returnBitmap,bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return returnBitmap;
    }

    /***
     * 在二维码中心添加logo图标图片
     *
     * @param src
     * @param logo
     * @return Bitmap
     */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null or zero-size source gives null; a null or empty logo leaves the source unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // logo大小为二维码的5分之一
        float scaleFactor = srcWidth * 1.0F / 5 / logoWidth;
        Bitmap bitmap = Bitmap .createBitmap(srcWidth, srcHeight,  Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new  Canvas(bitmap);
            canvas.drawBitmap(src,  0,  0, null);
            // Scaling about the centre and then drawing the logo at its unscaled centred offset
            // puts the scaled logo in the middle. With the example above, a logo placed from
            // (150,150) to (350,350) maps to (200,200) to (300,300).
            canvas.scale(scaleFactor, scaleFactor,srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo,  (srcWidth -  logoWidth) / 2,
                    (srcHeight -  logoHeight)/2,  null);
            canvas.save();
            canvas.restore();
        } catch  (Exception e){
            bitmap = null;
            e.getStackTrace();
        }
        return  bitmap;
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content  内容
     * @param mixWidthOrHeight  图片宽高
     * @param logoBm    二维码中心的Logo图标
     * @return
     */
    public static Bitmap createQRCodeWithLogo(String content, int mixWidthOrHeight, Bitmap logoBm) {
        // frameHalf is an eighth of the side and logoHalf a fourteenth. Example: for a 560 px code
        // they are 70 and 40, so a 140 px square around the centre is cleared and the logo fills
        // about 80 px of it.
        try {
            // 边框区域半宽
            int frameHalf = mixWidthOrHeight/8;
            // logo区域半宽
            int logoHalf = mixWidthOrHeight/14;
            // 配置参数
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 设置空白边距的宽度
            hst.put(EncodeHintType.MARGIN, 0);// default is 4
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, mixWidthOrHeight, mixWidthOrHeight, hst);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // 二维码中心的中心位置
            int centerX = width/2;
            int centerY = height/2;
            // 按照设定的宽高，压缩图片
            Matrix m = new Matrix();
            // The logo is scaled to about 2*logoHalf pixels on each side whatever its aspect
            // ratio, so getPixel below can index it by offset from the logo square's corner.
            float sx = 2.0F * logoHalf / logoBm.getWidth();
            float sy = 2.0F * logoHalf / logoBm.getHeight();
            m.setScale(sx, sy);//设置缩放信息
            Bitmap logo = Bitmap.createBitmap(logoBm, 0, 0, logoBm.getWidth(), logoBm.getHeight(), m, false);
            // 生成二维码图片的格式，使用ARGB_8888
            int[] pixels = new int[mixWidthOrHeight * mixWidthOrHeight];
            for (int y = 0; y < mixWidthOrHeight; y++) {
                for (int x = 0; x < mixWidthOrHeight; x++) {
                    // Inside the frame square the QR modules are ignored: logo pixels fill the
                    // inner square, a one-pixel black outline sits four pixels in from the frame
                    // edge, and everything else is white. Outside that square, the matrix decides
                    // each pixel.
                    if (x > centerX - frameHalf && x < centerX + frameHalf && y > centerY - frameHalf && y < centerY + frameHalf) {
                        if(x>centerX-logoHalf && x<centerX+logoHalf && y>centerY-logoHalf && y<centerY+logoHalf){//logo区域
                            pixels[y * width + x] = logo.getPixel(x-centerX+logoHalf, y-centerY+logoHalf);
                        }else if((x==centerX-frameHalf+4 && y>centerY-frameHalf+4 && y<centerY+frameHalf-4)//左竖边框
                                || (x==centerX+frameHalf-4 && y>centerY-frameHalf+4 && y<centerY+frameHalf-4)   //右竖边框
                                || (y==centerY-frameHalf+4 && x>centerX-frameHalf+4 && x<centerX+frameHalf-4)  //上横边框
                                || (y==centerY+frameHalf-4 && x>centerX-frameHalf+4 && x<centerX+frameHalf-4)  //下横边框
                                ){
                            pixels[y * mixWidthOrHeight + x] = 0xff000000;
                        } else {
                            pixels[y * mixWidthOrHeight + x] = 0xffffffff;
                        }
                    } else if (matrix.get(x, y)) {
                        pixels[y * mixWidthOrHeight + x] = 0xff000000;
                    }else {
                        pixels[y * mixWidthOrHeight + x] = 0xffffffff;// 白底
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(mixWidthOrHeight, mixWidthOrHeight, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, mixWidthOrHeight, 0, 0, mixWidthOrHeight, mixWidthOrHeight);
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
