/*
 * Drives the paper-book order form: it sets up the status bar, title bar, payment choice and input
 * limits, shows the book and its price, and turns the typed fields into an InputContent for the
 * caller. After initInput has run, each edit to the buyer, phone, detailed address or email is
 * pushed into the shared SaveOrderInputUtil instance. setOrderInputContent fills the fields back
 * from a stored DBOrderInput. The chosen payment lives only in mPayType, which selectPayType
 * writes and getPayType and contentFilter read. A soft keyboard listener hides the pay bar while
 * typing and restores it afterwards.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.app.base.frame.util.absviewlistener.TextWatcherImpl;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.util.SoftKeyBoardListenerUtil;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.ixdalio.teacher.data.db.DBOrderInput;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.order.SaveOrderInputUtil;
import com.lornebex.ixdalio.teacher.widget.OrderBookInfoView;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.io.Serializable;

import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class PaperBookBuyView extends BaseView {
  /**
   * Payment codes stored in mPayType and copied into InputContent.payType; selectPayType changes
   * the check icons only for these two values.
   */
  public static final int WECHAT_PAY = 1;
  public static final int ALI_PAY = 2;

  @BindView(R.id.rl_title)
  TitleCommonView titleView;
  @BindView(R.id.ll_content)
  LinearLayout llContentLayout;
  @BindView(R.id.view_order_info)
  OrderBookInfoView orderBookInfoView;
  @BindView(R.id.et_buyer)
  EditText etBuyer;
  @BindView(R.id.et_phone)
  TextView etPhone;
  @BindView(R.id.tv_place)
  TextView tvAddress;
  @BindView(R.id.et_detailed_address)
  EditText etDetailedAddress;
  @BindView(R.id.et_email)
  EditText etEmail;
  @BindView(R.id.ll_pay)
  LinearLayout llPayLayout;
  @BindView(R.id.tv_pay)
  TextView tvPay;
  @BindView(R.id.iv_wechat_check)
  ImageView ivWechatCheck;
  @BindView(R.id.iv_alipay_check)
  ImageView ivAlipayCheck;

  /**
   * Starts as ALI_PAY because initView selects it; any other value passed to selectPayType is
   * still stored, but neither check icon changes.
   */
  private int mPayType;

  @Override
  protected int getRootViewId() {
    return R.layout.activity_paper_book_buy;
  }

  @Override
  protected void initView() {
    StatusBarTool.instance().setStatusBar(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
    StatusBarTool.instance().setStatusBarMode(mActivity, false);

    new TitleCommonView.Builder(titleView)
        .setLeftClickListener(v -> mActivity.finish())
        .setTitle("订单填写")
        .setImgLeftResId(TitleImg.getImageResId("return"))
        .draw();

    // Preselects a method so the form always shows one checked icon, and contentFilter has a known
    // payType even if the user never taps.
    selectPayType(ALI_PAY);

    // While the keyboard is up, the pay bar is hidden and the content's bottom margin drops to 0
    // so the fields can use the freed space. When it hides, the bar returns and a 50dp bottom
    // margin keeps content from sitting under it. The casts require llContentLayout's parent to be
    // a FrameLayout.
    SoftKeyBoardListenerUtil.setListener(mActivity, new SoftKeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
      @Override
      public void keyBoardShow(int height) {
        llPayLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
        params1.setMargins(0, 0, 0, 0);
        llContentLayout.setLayoutParams(params1);
      }

      @Override
      public void keyBoardHide(int height) {
        llPayLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) llContentLayout.getLayoutParams();
        params1.setMargins(0, 0, 0, UICDisplayTool.dp2Px(50));
        llContentLayout.setLayoutParams(params1);
      }
    });

    // All four inputs reject emoji, and MaxTextLengthFilter caps each at 100 characters with the
    // given message; setSingleLine keeps each one on a single line.
    etBuyer.setFilters(new InputFilter[]{
        new EmojiFilter(),
        new MaxTextLengthFilter(100, "内容最多只能输入100个字")
    });
    etBuyer.setSingleLine();
    etPhone.setFilters(new InputFilter[]{
        new EmojiFilter(),
        new MaxTextLengthFilter(100, "内容最多只能输入100个字")
    });
    etPhone.setSingleLine();
    etDetailedAddress.setFilters(new InputFilter[]{
        new EmojiFilter(),
        new MaxTextLengthFilter(100, "内容最多只能输入100个字")
    });
    etDetailedAddress.setSingleLine();

    etEmail.setFilters(new InputFilter[]{
        new EmojiFilter(),
        new MaxTextLengthFilter(100, "内容最多只能输入100个字")
    });
    etEmail.setSingleLine();

    etBuyer.requestFocus();
  }

  /**
   * Stores the type first, then swaps the two check images so only the chosen method shows the
   * selected icon.
   */
  public void selectPayType(int type) {
    this.mPayType = type;
    if (type == ALI_PAY) {
      ivAlipayCheck.setImageResource(R.drawable.ic_bookshelf_item_selected);
      ivWechatCheck.setImageResource(R.drawable.unselected_payment_type);
    } else if (type == WECHAT_PAY) {
      ivAlipayCheck.setImageResource(R.drawable.unselected_payment_type);
      ivWechatCheck.setImageResource(R.drawable.ic_bookshelf_item_selected);
    }
  }

  public int getPayType() {
    return this.mPayType;
  }

  /**
   * Watchers are attached here and not in initView. If setOrderInputContent runs before this, it
   * fills the fields without saving them. If it runs after, each setText fires a watcher and
   * copies the value into SaveOrderInputUtil. tvAddress has no watcher, so the area is never saved
   * here.
   */
  public void initInput() {
    etBuyer.addTextChangedListener(new TextWatcherImpl() {
      @Override
      public void afterTextChanged(Editable s) {
        // A null Editable becomes an empty string, so the setter always receives text, and
        // clearing the field saves "".
        String content = s != null ? s.toString() : "";
        SaveOrderInputUtil.instance().setName(content);
      }
    });

    etPhone.addTextChangedListener(new TextWatcherImpl() {
      @Override
      public void afterTextChanged(Editable s) {
        String content = s != null ? s.toString() : "";
        SaveOrderInputUtil.instance().setPhone(content);
      }
    });

    etDetailedAddress.addTextChangedListener(new TextWatcherImpl() {
      @Override
      public void afterTextChanged(Editable s) {
        String content = s != null ? s.toString() : "";
        SaveOrderInputUtil.instance().setAddress(content);
      }
    });

    etEmail.addTextChangedListener(new TextWatcherImpl() {
      @Override
      public void afterTextChanged(Editable s) {
        String content = s != null ? s.toString() : "";
        SaveOrderInputUtil.instance().setEmail(content);
      }
    });
  }

  /**
   * The area goes to the non-editable tvAddress; the other four values go to the editable fields.
   */
  public void setOrderInputContent(DBOrderInput orderInput) {
    etBuyer.setText(orderInput.getName());
    etPhone.setText(orderInput.getPhone());
    tvAddress.setText(orderInput.getArea());
    etDetailedAddress.setText(orderInput.getAdderss());
    etEmail.setText(orderInput.getEmail());
  }

  /**
   * The price becomes a string through concatenation. That string goes both to the book card and
   * into the order_book_price_to_pay format string, whose result formatString then styles.
   */
  public void setData(BookStoreBookInfo bookInfo) {
    orderBookInfoView.setData(bookInfo.coverUrl, bookInfo.bookName, bookInfo.author, bookInfo.publisher, bookInfo.price + "");
    tvPay.setText(formatString(mActivity.getString(R.string.order_book_price_to_pay, bookInfo.price + "")));
  }

  /**
   * Splits the text at its first space. The part before it gets 12sp grey normal spans, and the
   * part after it gets 18sp bold spans in the accent colour; the space itself gets no span. For
   * example, with "Pay: 25.0", index is 4, so the first spans cover 0..4 and the second cover
   * 5..9.
   */
  private SpannableString formatString(String content) {
    int index = content.indexOf(' ');
    SpannableString spanString = new SpannableString(content);

    ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#333333"));
    spanString.setSpan(span1, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F46A57"));
    spanString.setSpan(span, index + 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    StyleSpan span2 = new StyleSpan(Typeface.NORMAL);
    spanString.setSpan(span2, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
    spanString.setSpan(boldSpan, index + 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


    AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
    spanString.setSpan(span3, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(18, true);
    spanString.setSpan(span4, index + 1, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

    return spanString;
  }

  /**
   * Apart from setOrderInputContent, this is the only place the area text changes; nothing watches
   * it.
   */
  public void setAddress(String address) {
    this.tvAddress.setText(address);
  }

  /**
   * Checks required fields in order and stops at the first failure with a toast: buyer present,
   * phone present, phone exactly 11 characters, area present, detailed address present. Only when
   * all of them pass is isFilter cleared and the four values copied. Email is optional. For
   * example, a 10-character phone shows the format toast, leaves isFilter true and leaves buyer
   * null.
   */
  public InputContent contentFilter() {
    InputContent inputContent = new InputContent();

    if (TextUtils.isEmpty(etBuyer.getText())) {
      UICToast.instance().showNormalToast("收货人不可为空！");
    } else if (TextUtils.isEmpty(etPhone.getText())) {
      UICToast.instance().showNormalToast("手机号码不可为空！");
    } else if (etPhone.getText().length() != 11) {
      UICToast.instance().showNormalToast("手机号码格式不正确！");
    } else if (TextUtils.isEmpty(tvAddress.getText())) {
      UICToast.instance().showNormalToast("所在地区不可为空！");
    } else if (TextUtils.isEmpty(etDetailedAddress.getText())) {
      UICToast.instance().showNormalToast("详细地址不可为空！");
    } else {
      inputContent.isFilter = false;
      inputContent.buyer = etBuyer.getText().toString();
      inputContent.phone = etPhone.getText().toString();
      inputContent.area = tvAddress.getText().toString();
      inputContent.address = etDetailedAddress.getText().toString();
    }

    // These three are filled whether or not validation passed, so callers must test isFilter
    // before using buyer, phone, area or address.
    inputContent.bookName = orderBookInfoView.getBookName();
    inputContent.email = etEmail.getText().toString();
    inputContent.payType = mPayType;

    return inputContent;
  }

  /**
   * Serializable result of contentFilter; isFilter stays at its default true unless every required
   * field passed.
   */
  public static class InputContent implements Serializable {
    //是否需要过滤
    public boolean isFilter = true;
    public String buyer;
    public String phone;
    public String area;
    public String address;
    public String email;
    public String bookName;
    public int payType;

    public InputContent() {

    }
  }
}
