/*
 * Runs a purchase screen that loads purchasable SKUs for a product category, lets the user pick
 * one SKU and a payment channel, creates a server order, hands it to the WeChat or Alipay SDK,
 * then polls the order until it is paid and opens a result screen. initViews binds the widgets and
 * initData reads the intent extras, wires the adapters and calls initNet. initNet fetches the SKUs
 * and then, in a nested background task, their discounts. onBuyClick and the direct-pay path call
 * payByWx or payByAli, both of which store orderId for queryPayResult and pollOrderStatus. WeChat
 * results arrive through handleIntent and onResp, while Alipay results return synchronously from
 * PayTask.
 */
package com.syvenex.zlj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.api.F10UrlConfig;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.indicator.DividerItemDecoration;
import app.pay.PayResult;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.PaySuccessOrFailActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.CepingObject;
import com.syvenex.zlj.model.MallFuncObject;
import com.syvenex.zlj.model.OrderCreateAndPayObj;
import com.syvenex.zlj.model.OrderInfoObject;
import com.syvenex.zlj.model.SkuDiscountObject;
import com.syvenex.zlj.model.SkuList;
import com.syvenex.zlj.model.TradeListObject;
import com.syvenex.zlj.view.WebViewCors;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * payType holds one of these two values, and every payment branch compares it with
     * TextUtils.equals against TYPE_WX, so any other value is treated as Alipay.
     */
    public static String TYPE_WX = "wx";//微信支付
    public static String TYPE_ALI = "ali"; //支付宝支付

    /**
     * Created in initData with no app id; sendPayReq registers the app id taken from the server
     * payload, and handleIntent in initData and onNewIntent routes WeChat callbacks to onReq and
     * onResp.
     */
    public IWXAPI api;

    /**
     * Overwritten in initData from the "payType" extra (empty falls back to TYPE_WX) and later by
     * the two selectPayOption methods; onBuyClick and direct pay read it.
     */
    public String payType = TYPE_WX;

    //日，周，月，年
    public static final int UNIT_DAY = 1, UNIT_WEEK = 2, UNIT_MONTH = 3, UNIT_YEAR = 4;

    public static final int PAY_MODE_ONE = 1;
    public static final int PAY_MODE_TWO = 2;
    public static final int PAY_MODE_DEFAULT = PAY_MODE_ONE;

    public RecyclerView mRvProduct;//价格时长选择
    public RecyclerView mRvDiscount;//优惠信息
    public RecyclerView mRvService;//额外服务条目

    public Button applyTv;//立即购买
    public View mLlDiscount;//优惠信息整块
    public View mTvXieyi;//购买协议
    public CheckBox cb_xieyi;//是否同意购买协议
    public AlertDialog protocolDialog;
    public View protocolDialogView;
    public WebViewCors protocolWebView;//购买协议内容
    public View mTvXuzhi;//购买须知

    /**
     * Comes from the intent; it selects the only SKU kept when isSingle is set, preselects a SKU
     * in initNet, is paid immediately when payDirectly is set, and feeds the showButton decision
     * after payment.
     */
    public long skuId;
    public long functionAppId;
    /**
     * When true, initNet keeps only the SKU whose id equals skuId and initData hides the product
     * picker.
     */
    public boolean isSingle;//是否为仅指定产品模式

    /**
     * The two checkboxes act as a radio pair: each select method checks one and unchecks the
     * other, and initData checks the box that matches the incoming payType.
     */
    public CheckBox payOption0Check, payOption1Check;
    public View payOption0Layout, payOption1Layout;

    /**
     * 当前选中的会员
     * 日、周、月、年
     */
    public String selectSkuTitle;
    /**
     * 权益数据
     */
    public List<SkuDiscountObject.ListEntity> discountList = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so showSku refills it in place and notifies
     * rather than assigning a new list.
     */
    public DiscountAdapter discountAdapter = new DiscountAdapter(discountList);

    public List<String> giftList = new ArrayList<>();
    /**
     * Like discountList, this list is shared with giftAdapter and is only cleared and refilled in
     * place by showSku.
     */
    public GiftAdapter giftAdapter = new GiftAdapter(giftList);

    public List<TradeListObject.SkuListEntity> tradeSkuList = new ArrayList<>();
    public List<SkuList.ListBean> skuList = new ArrayList<>();
    /**
     * Selection is not tracked by the adapter; it is the mIsCheck flag on each bean, which the
     * item click listener keeps at most one true.
     */
    public SkuAdapter skuAdapter = new SkuAdapter(skuList);
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * 应该支付的商品分类
     */
    public long productType;//需要购买的商品的分类
    /**
     * Used to filter SKUs in initNet, passed to the result screen, and sent as a string with
     * reward payments in queryPayResult.
     */
    public long teacherId;//老师id，某些商品可能需要

    /**
     * Setting payType here is what onBuyClick reads later; the view argument only satisfies the
     * click-listener signature.
     */
    private void selectPayOption0(View view) {
        payOption0Check.setChecked(true);
        payOption1Check.setChecked(false);
        payType = TYPE_WX;
    }

    private void selectPayOption1(View view) {
        payOption0Check.setChecked(false);
        payOption1Check.setChecked(true);
        payType = TYPE_ALI;
    }

    /**
     * Stops early if login is required, if the agreement box is unchecked or if no SKU is checked.
     * Otherwise it fetches a risk-assessment record in the background and pays only when that
     * record says the assessment exists.
     */
    private void onBuyClick(View view) {
        if (PermissionHelper.requireLogin(this)) return;
        if (!cb_xieyi.isChecked()) {
            ToastUtils.showToast(this, "请同意购买协议");
            return;
        }

        // Takes the first checked item; the item click listener clears all the other flags, so at
        // most one is normally checked.
        SkuList.ListBean se = null;
        for (SkuList.ListBean item : skuList) {
            if (item.mIsCheck) {
                se = item;
                break;
            }
        }
        if (se == null) {
            ToastUtils.showToast(getApplication(), "请选择购买的商品");
            return;
        }

        // Copied into a local so the anonymous task can capture it after the method returns.
        long productId = se.id;

        new CancellableTask<CepingObject>(getNetTag()) {

            @Nullable
            @Override
            public CepingObject doInBackground() throws ChartException {
                CepingObject ceping = ZljApi.INSTANCE.getCepingInfo(Constants.teacherPermissionsCache);
                return ceping;
            }


            @Override
            public void onResult(@Nullable CepingObject result) {
                // A null record, for example from a failed fetch, ends the click silently with no
                // payment and no navigation.
                if (result == null) return;

                if (result.getHas_riskrate()) {
                    // Cleared so that a previous attempt's id is never polled; payByWx or payByAli
                    // writes the new id once the order exists.
                    orderId = 0;//重置
                    // A zero id means no real product, so nothing is paid.
                    if (productId != 0) {
                        if (TextUtils.equals(payType, TYPE_WX)) {
                            payByWx(productId);
                        } else {
                            payByAli(productId);
                        }
                    }
                } else {
                    // Without a completed risk assessment, the user is sent to the information web
                    // page instead of paying.
                    WebViewActivity.startWithUrl(WXPayEntryActivity.this, F10UrlConfig.INSTANCE.getInformationH5Url(), getString(R.string.app_name));
                }
            }

        }.run();
    }

    /**
     * 直接调起支付，不显示选择界面
     */
    public boolean payDirectly;

    /**
     * 订单id，用于查询支付结果
     */
    public long orderId = 0;

    /**
     * 商品套餐列表适配器
     */
    public class SkuAdapter extends BaseRecyclerAdapter<SkuList.ListBean> {

        public SkuAdapter(List<SkuList.ListBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.item_pay_sku;
        }

        @Override
        public int getRowType(int position) {
            // Every row uses the one item_pay_sku layout.
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, int position, SkuList.ListBean bean, int rowType) {
            TextView tvOprice = (TextView) viewHolder.getView(R.id.tvOprice);
            TextView tvPrice = (TextView) viewHolder.getView(R.id.tvCprice);
            // The title view is looked up by a literal view id, and GiftAdapter binds its text
            // through the same literal.
            TextView tvTitle = (TextView) viewHolder.getView(2131297766);
            tvOprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间画线


            //原价
            tvOprice.setText("￥" + bean.origin_price + "/" + bean.title);
            //现价
            //默认为售价
            float current_price = bean.current_price;
            //如果优惠价，显示优惠价
            if (bean.mDiscountPrice != 0) {
                // A discount price of zero means "no discount". For example, current_price 30 and
                // mDiscountPrice 25 make the line "￥25.0/月" for title "月", because float
                // concatenation prints one decimal.
                current_price = bean.mDiscountPrice;
            }
            tvPrice.setText("￥" + current_price + "/" + bean.title);
            //课程名称
            tvTitle.setText(bean.title + "课");

            // Both branches set the background and all three colors because row views are
            // recycled; skipping one would leave a previous row's selected styling on an
            // unselected row.
            if (bean.mIsCheck) {
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_orange_radio4);

                tvTitle.setTextColor(Color.WHITE);
                tvOprice.setTextColor(Color.WHITE);
                tvPrice.setTextColor(Color.WHITE);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.bk_gray_radio4);
                tvTitle.setTextColor(getResources().getColor(R.color.lt_text_gray));
                tvOprice.setTextColor(getResources().getColor(R.color.text_hint));
                tvPrice.setTextColor(getResources().getColor(R.color.lt_text_gray));
            }

        }
    }


    /**
     * 显示当前sku套餐数据
     *
     * @param sku
     */
    public final void showSku(SkuList.ListBean sku) {
        // The discount callback in initNet may pass null when no SKU is checked, so this guard
        // keeps that call harmless.
        if (sku == null)
            return;

        //商品名称
        productTitleView.setText(sku.product_title);

        //现价
        //默认为售价
        float current_price = sku.current_price;
        //如果优惠价，显示优惠价
        if (sku.mDiscountPrice != 0) {
            current_price = sku.mDiscountPrice;
            // Both branches show the same effective price with a "元" suffix, for example 25.0元
            // when a discount of 25 applies.
            priceView.setText(current_price + "元");
        } else {
            priceView.setText(current_price + "元");
        }


        //显示权益
        if (sku.mDiscoutList != null && sku.mDiscoutList.size() > 0) {
            // The panel appears only once mDiscoutList is filled, which the second task in initNet
            // does, so the first showSku call usually hides it.
            mLlDiscount.setVisibility(View.VISIBLE);
            // Cleared and refilled in place because discountAdapter holds this exact list.
            discountList.clear();
            discountList.addAll(sku.mDiscoutList);
            discountAdapter.notifyDataSetChanged();
        } else {
            mLlDiscount.setVisibility(View.GONE);
        }

        //赠送
        List<SkuList.GiftBean> gifts = new ArrayList<>();

        // Only attributes whose name equals "赠送" count as gifts; their attribute_value strings
        // become the gift grid rows.
        if (sku.attributes != null) {
            for (SkuList.GiftBean g : sku.attributes) {
                if (g.attribute.equals("赠送")) {
                    gifts.add(g);
                }
            }

        }

        // The else branch also clears the list so that gifts from the previously shown SKU do not
        // stay on screen.
        if (gifts != null && gifts.size() > 0) {
            giftList.clear();
            for (SkuList.GiftBean g : gifts) {
                giftList.add(g.attribute_value);
            }
            giftAdapter.notifyDataSetChanged();
        } else {
            giftList.clear();
            giftAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 按单位在日历上增加时长，返回结果时间
     */
    public final Date addTime(Calendar calendar, int unit, int amount) {
        // Mutates the passed calendar and returns its new time; any unit other than day, month or
        // year leaves the calendar unchanged. For example, amount 3 with UNIT_MONTH moves it three
        // months forward, and a negative amount moves it back.
        if (unit == UNIT_DAY) {
            calendar.add(Calendar.DATE, amount);
        } else if (unit == UNIT_MONTH) {
            calendar.add(Calendar.MONTH, amount);
        } else if (unit == UNIT_YEAR) {
            calendar.add(Calendar.YEAR, amount);
        }
        return calendar.getTime();
    }

    //0.默认，1,打赏
    public int orderType = 0;
    /**
     * Normalized in initData to "", "free" or "vip" and sent with every order and reward record.
     */
    public String roomType = "";//sku权益类型（试听和会员）

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initData() {
        titleView.setText("确认订单");
        Intent intent = this.getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            // When the extra is absent, productType falls back to a fixed category id literal.
            productType = intent.getLongExtra("productType", 1370367555108336L);
            selectSkuTitle = intent.getStringExtra("selectSkuTitle");
            skuId = intent.getLongExtra("skuId", 0);//可能需要立刻购买某项
            functionAppId = intent.getLongExtra("functionAppId", 0);
            isSingle = intent.getBooleanExtra("isSingle", false);
            payDirectly = intent.getBooleanExtra("payDirectly", false);

            // getStringExtra returns null when the extra is missing, and the isEmpty check below
            // turns that into TYPE_WX before the matching checkbox is checked.
            payType = intent.getStringExtra("payType");

            if (TextUtils.isEmpty(payType)) {
                payType = TYPE_WX;
            }
            (TextUtils.equals(TYPE_WX, payType) ? payOption0Check : payOption1Check).setChecked(true);

            // The "type" extra becomes orderType, which is sent with the order; a value of 1 marks
            // a reward (打赏) order, and queryPayResult finishes those without opening the result
            // screen.
            orderType = intent.getIntExtra("type", 0);
            roomType = intent.getStringExtra("roomtype");

            // Mapping: a missing or empty extra gives "", the exact string "true" gives "free",
            // and any other value, including "false", gives "vip".
            if (TextUtils.isEmpty(roomType)) {
                roomType = "";
            } else if (roomType.equals("true")) {
                roomType = "free";

            } else {
                roomType = "vip";
            }
        }

        // The intent is passed to handleIntent right after creation so that a WeChat callback
        // which launched this activity reaches onResp. Views such as payOption0Check must already
        // be bound by initViews before this method runs.
        api = WXAPIFactory.createWXAPI(this, null);
        //不需要在此注册，在发起微信支付的时候注册
        //需要将intent传递给API
        api.handleIntent(intent, this);


        //直接调用第三方支付，不显示商品选择界面
        if (payDirectly) {
            // Direct mode shows only the placeholder and pays skuId at once; initNet returns
            // immediately in this mode, so the SKU lists stay empty.
            payNoneLayout.setVisibility(View.VISIBLE);
            payContentLayout.setVisibility(View.GONE);
            if (TextUtils.equals(TYPE_WX, payType)) {
                payByWx(skuId);
            } else {
                payByAli(skuId);
            }
        } else {
            payNoneLayout.setVisibility(View.GONE);
            payContentLayout.setVisibility(View.VISIBLE);

            //仅指定产品时隐藏商品选择
            if (isSingle) {
                // The product list is hidden, but initNet still loads the single matching SKU so
                // that showSku can fill the price and title.
                mProductView.setVisibility(View.GONE);
            }
            //sku adapter
            mRvProduct.setLayoutManager(new LinearLayoutManager(this));
            // The layout manager is set before the adapter so that the list can lay out as soon as
            // initNet notifies.
            mRvProduct.setAdapter(skuAdapter);
            //优惠 adapter
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
            // This divider is attached only to the service grid below, not to the discount list.
            dividerItemDecoration.setDivider(getResources().getDrawable(R.drawable.divider_gray_light));

            mRvDiscount.setLayoutManager(new LinearLayoutManager(this));
            mRvDiscount.setAdapter(discountAdapter);
            //服务
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            // Gifts are laid out in two columns.
            mRvService.setLayoutManager(gridLayoutManager);
            mRvService.addItemDecoration(dividerItemDecoration);
            mRvService.setAdapter(giftAdapter);
        }
        // Called in both modes; it returns immediately when payDirectly is set.
        initNet();
    }

    @Override
    public void initListeners() {
        protocolWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling never runs.
                return true;
            }
        });
        payOption0Layout.setOnClickListener(this::selectPayOption0);
        payOption1Layout.setOnClickListener(this::selectPayOption1);
        applyTv.setOnClickListener(this::onBuyClick);
        mTvXieyi.setOnClickListener(this::showProtocolDialog);
        mTvXuzhi.setOnClickListener(this::openBuyNotice);
        // Clearing every flag before setting one keeps the single-selection rule that onBuyClick
        // relies on, and showSku then refreshes the price, discounts and gifts.
        skuAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition, View v) {
                for (SkuList.ListBean item : skuList) {
                    item.mIsCheck = false;
                }
                // The position indexes skuList directly, which works because the adapter wraps
                // that same list.
                SkuList.ListBean skuSelect = skuList.get(adapterPosition);
                skuSelect.mIsCheck = true;
                skuAdapter.notifyDataSetChanged();
                showSku(skuSelect);
            }
        });

    }

    private void openBuyNotice(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.INSTANCE.getUserNoticeUrl());
        String title = "购买须知";
        intent.putExtra(WebViewActivity.PARAM_TITLE, title);
        startActivity(intent);
    }


    private void dismissProtocolDialog(View view) {
        // The dialog is created lazily on first show, so it may still be null here.
        if (protocolDialog != null)
            protocolDialog.dismiss();
    }


    private void showProtocolDialog(View view) {
        // Fetches the agreement text on every open; the dialog itself is built once around
        // protocolDialogView and reused.
        new CancellableTask<String>(getNetTag()) {

            @Nullable
            @Override
            public String doInBackground() throws ChartException {
                String result = ZljApi.INSTANCE.getAgreementText("");
                return result;
            }

            @Override
            public void onResult(@Nullable String result) {
                if (result != null) {
                    // A null fetch skips loading but the dialog still opens, showing the
                    // previously loaded text or an empty page.
                    protocolWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                }
                if (protocolDialog == null) {
                    protocolDialog = new AlertDialog.Builder(WXPayEntryActivity.this, R.style.DialogFitWidth)
                            .setView(protocolDialogView).create();
                }

                protocolDialog.show();

            }
        }.run();

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 支付宝支付
     */
    public final void payByAli(long productId) {
        // The loading dialog stays up through order creation, the Alipay SDK and polling; each
        // failure path dismisses it.
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        new CancellableTask<String>(getNetTag()) {

            @Override
            public void onError(String code, String message) {
                // The error path closes the loading dialog opened above.
                super.onError(code, message);
                PermissionHelper.dismissProgress();
            }

            @Override
            public String doInBackground() throws ChartException {
                OrderCreateAndPayObj orderObj = ZljApi.INSTANCE.createAndPayOrder(String.valueOf(productId), "1",
                        Constants.teacherPermissionsCache, "alipay", orderType, roomType);
                if (orderObj != null) {
                    OrderCreateAndPayObj.OrderInfoEntity orderInfo = orderObj.order_info;
                    if (orderInfo != null) {
                        // Written on the background thread; queryPayResult reads it later to poll
                        // this order.
                        orderId = orderInfo.orderId;
                        String payInfo = orderObj.pay_info;
                        // PayTask.pay blocks until the Alipay flow ends, which is why it runs in
                        // doInBackground; its raw result string goes to onResult.
                        return new PayTask(WXPayEntryActivity.this).pay(payInfo, true);
                    }
                }
                // Null means the order or its order_info was missing; onResult then shows a
                // failure toast but keeps the screen open so the user can retry.
                return null;
            }

            @Override
            public void onResult(String result) {
                if (result != null) {
                    PayResult payResult = new PayResult(result);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //8000 处理中，9000 成功
                    if (!resultStatus.equals("8000") && !resultStatus.equals("9000")) {
                        PermissionHelper.dismissProgress();
                        ToastUtils.showToast(getApplication(), "支付失败");
                        finish();
                    } else {
                        PermissionHelper.showLoadingWithMessage(WXPayEntryActivity.this, "请稍后...");
                        queryPayResult();
                    }
                } else {
                    PermissionHelper.dismissProgress();
                    ToastUtils.showToast(getApplication(), "支付失败");
                }
            }
        }.run();
    }

    /**
     * 微信支付
     */
    public final void payByWx(long productId) {
        // The install check runs before any order is created, so no order is made when WeChat is
        // missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToastResId(getApplication(), R.string.ssdk_wechat_client_inavailable);
            return;
        }
        PermissionHelper.showLoadingWithMessage(this, "请稍后...");
        new CancellableTask<Boolean>(getNetTag()) {

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                PermissionHelper.dismissProgress();
            }

            @Override
            public Boolean doInBackground() throws ChartException {
                OrderCreateAndPayObj orderObj = ZljApi.INSTANCE.createAndPayOrder(String.valueOf(productId), "1",
                        Constants.teacherPermissionsCache, "wxpay", orderType, roomType);
                OrderCreateAndPayObj.OrderInfoEntity orderInfo;
                boolean sent;
                if (orderObj != null && (orderInfo = orderObj.order_info) != null) {
                    orderId = orderInfo.orderId;
                    String payInfo = orderObj.pay_info;
                    // sendPayReq only reports whether the SDK accepted the request; the actual
                    // payment outcome arrives later in onResp.
                    sent = sendPayReq(api, payInfo);
                } else {
                    sent = false;
                }
                return sent;
            }

            @Override
            public void onResult(Boolean sent) {
                // On success the loading dialog is left up on purpose, because onResp leads to
                // queryPayResult, which dismisses it.
                if (sent == null || !sent) {
                    PermissionHelper.dismissProgress();
                }
            }
        }.run();
    }

    public final boolean sendPayReq(IWXAPI msgApi, String payInfo) {
        // Parses a payload shaped like "appid=a&partnerid=b&sign=c" into a map. Each value is
        // split at its first '=' only, so values may contain '='; for a duplicate key the last
        // pair wins; and a pair without '=' makes substring throw.
        if (TextUtils.isEmpty(payInfo)) {
            return false;
        }
        String[] ss = payInfo.split("&");
        Map<String, String> activityParams = new HashMap<String, String>();

        for (String str : ss) {
            int index = str.indexOf("=");
            String key = str.substring(0, index);
            String val = str.substring(index + 1);
            activityParams.put(key, val);

        }

        // The app id from the payload is registered before sending, since createWXAPI in initData
        // was given none; a missing key yields null fields in the request.
        msgApi.registerApp(activityParams.get("appid"));
        PayReq req = new PayReq();
        // Each PayReq field is copied from the lowercase key of the same meaning in the payload.
        req.appId = activityParams.get("appid");
        req.partnerId = activityParams.get("partnerid");
        req.prepayId = activityParams.get("prepayid");
        req.packageValue = activityParams.get("package");
        req.nonceStr = activityParams.get("noncestr");
        req.timeStamp = activityParams.get("timestamp");
        req.sign = activityParams.get("sign");
        return msgApi.sendReq(req);

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Binds every view that initData and initListeners use, so it must run before both.
        findViewById(R.id.chart_rl_back).setOnClickListener(this::onBackClick);
        mRvProduct = (RecyclerView) findViewById(R.id.rv_product);
        mRvDiscount = (RecyclerView) findViewById(R.id.rvDiscount);
        mRvService = (RecyclerView) findViewById(R.id.rvService);

        priceView = (TextView) findViewById(R.id.pay_price);
        titleView = (TextView) findViewById(R.id.pay_Id);

        applyTv = (Button) findViewById(R.id.btnBuy);
        mTvXieyi = (View) findViewById(R.id.tvXieyi);


        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        productTitleView = (TextView) findViewById(R.id.tv_title);
        mLlDiscount = findViewById(R.id.llDiscount);
        // Inflated once with no parent, and reused as the content of the lazily created protocol
        // dialog.
        protocolDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_prot, null);
        protocolDialogView.findViewById(R.id.btnClose).setOnClickListener(this::dismissProtocolDialog);
        protocolWebView = protocolDialogView.findViewById(R.id.webView);

        payOption0Check = findViewById(R.id.cbPay0);
        payOption1Check = findViewById(R.id.cbPay1);
        payOption0Layout = this.findViewById(R.id.llPya0);
        payOption1Layout = this.findViewById(R.id.llPya1);
        mTvXuzhi = findViewById(R.id.tvXuzhi);
        mProductView = findViewById(R.id.llProduct);

        // These two containers are toggled in initData: content for the normal flow and the
        // placeholder for direct pay.
        payContentLayout = this.findViewById(R.id.nsvPay);
        payNoneLayout = this.findViewById(R.id.flPayNone);
    }

    public View payContentLayout;
    public View payNoneLayout;

    public View mProductView;
    public TextView priceView;//真实价格
    public TextView productTitleView;//标题
    public TextView titleView;//页面标题

    public int pageNum = 1;

    /**
     * 获取所有价格、优惠数据
     */
    public void initNet() {
        // Direct mode never shows the list, so nothing is loaded.
        if (payDirectly) {
            return;
        }

        new CancellableTask<List<SkuList.ListBean>>(getNetTag()) {

            @Nullable
            @Override
            public List<SkuList.ListBean> doInBackground() throws ChartException {
                //数据来源
                List<SkuList.ListBean> resultList = new ArrayList<>();

                // Fetches every SKU in productType; the loop below decides which ones are shown.
                List<SkuList.ListBean> skuListResult = ZljApi.INSTANCE.getSkuListByCategory(productType, !isSingle, 3);
                //所有可用的sku数据
                if (skuListResult != null) {
                    //筛选出我们想要的
                    if (isSingle) {
                        // Keeps at most the one SKU whose id equals skuId; if none matches, the
                        // list stays empty and nothing is preselected.
                        for (SkuList.ListBean item : skuListResult) {
                            if (item.id == skuId) {
                                resultList.add(item);
                                break;
                            }


                        }
                    } else {
                        // For this fixed category literal, SKUs are matched by the product id of
                        // the function looked up with functionAppId; if that lookup returns null,
                        // productId stays 0 and only SKUs with product_id 0 match.
                        if (productType == 6587795818549248L) {
                            long productId = 0;
                            MallFuncObject mallFuncObject = ZljApi.INSTANCE.getMallFunc(functionAppId);
                            if (mallFuncObject != null) {
                                productId = mallFuncObject.getProduct_id();
                            }
                            for (SkuList.ListBean item : skuListResult) {
                                if (item.product_id == productId) {
                                    resultList.add(item);
                                }
                            }
                        } else {
                            // Otherwise only this teacher's SKUs are kept, without the "试用", "条"
                            // and "天" titles, and the one with the lowest rounded per-day price is
                            // flagged.
                            SkuList.ListBean mMinDayPriceSku = null;
                            int minDayPrice = Integer.MAX_VALUE;

                            for (SkuList.ListBean item : skuListResult) {
                                if (item.teacher_id != teacherId)
                                    continue;

                                if (TextUtils.equals(item.title, "试用")) continue;

                                //去除“条”和“天”
                                if (TextUtils.equals(item.title, "条") || TextUtils.equals(item.title, "天")) continue;

                                //套餐包含的天数
                                int day = 1;

                                // Only 季, 年 and 月 get a day count (90, 365, 30); any other title
                                // keeps 1 and is left out of the per-day comparison.
                                switch (item.title) {
                                    case "季":
                                        day = 90;
                                        break;
                                    case "年":
                                        day = 365;
                                        break;
                                    case "月":
                                        day = 30;
                                        break;
                                }

                                if (day != 1) {
                                    // Example: a 年 SKU at 365 gives 365/365 = 1.0, so 1; a 月 SKU
                                    // at 29.9 gives about 0.997, so 1; a 年 SKU at 10 gives about
                                    // 0.027, so 0.
                                    int dayPrice = Math.round(item.current_price / day);//注意 算出来的也有可能是0
                                    //记录，找一个最合适的
                                    item.mDayPrice = dayPrice;
                                    // The comparison is strict, so on a tie the SKU met first
                                    // keeps the flag.
                                    if (dayPrice < minDayPrice) {
                                        minDayPrice = dayPrice;
                                        mMinDayPriceSku = item;
                                    }
                                }
                                // SKUs with no day count are still listed; they only skip the
                                // comparison.
                                resultList.add(item);
                            }
                            // Only one SKU, the cheapest per day, gets this flag.
                            if (mMinDayPriceSku != null) {
                                mMinDayPriceSku.mIsMinDayPrice = true;
                            }
                        }

                    }

                }

                return resultList;
            }

            @Override
            public void onResult(@Nullable List<SkuList.ListBean> result) {
                if (result == null)
                    return;

                //排序，按照从大到小的排序规则
                Collections.sort(result, new Comparator<SkuList.ListBean>() {
                    @Override
                    public int compare(SkuList.ListBean lhs, SkuList.ListBean rhs) {
                        // Sorts by current_price, highest first, so 365, 90 and 30 are listed in
                        // that order.
                        return Float.compare(rhs.current_price, lhs.current_price);
                    }
                });

                // Refilled in place because skuAdapter wraps skuList.
                skuList.clear();
                skuList.addAll(result);

                //默认选中的套餐
                SkuList.ListBean selectedSku = null;

                //是否有默认套餐数据
                if (TextUtils.isEmpty(selectSkuTitle)) {
                    // When no title is requested, 年 is preselected.
                    selectSkuTitle = "年";//默认选中年
                }

                // An explicit skuId takes precedence over the title; if neither matches, the first
                // SKU, which is the most expensive after sorting, is chosen.
                if (skuId != 0) {
                    for (SkuList.ListBean se : skuList) {
                        if (se.id == skuId) {
                            selectedSku = se;
                            break;
                        }
                    }
                } else {
                    for (SkuList.ListBean se : skuList) {
                        if (TextUtils.equals(se.title, selectSkuTitle)) {
                            selectedSku = se;
                            break;
                        }
                    }
                }

                if (selectedSku == null && skuList.size() > 0) {
                    selectedSku = skuList.get(0);
                }

                if (selectedSku != null) {
                    // The flag is set now so that the discount task below can find the selected
                    // SKU again.
                    selectedSku.mIsCheck = true;
                    showSku(selectedSku);
                }


                //获取优惠
                StringBuilder ids = new StringBuilder();
                // Builds a comma-separated id list such as "11,12,13,"; the trailing comma is
                // removed below.
                for (SkuList.ListBean skuItem : skuList) {
                    ids.append(skuItem.id).append(",");
                }
                skuAdapter.notifyDataSetChanged();

                // An empty builder means no SKUs, so the discount request is skipped.
                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);

                    //获取对应的优惠
                    new CancellableTask<Map<String, List<SkuDiscountObject.ListEntity>>>(WXPayEntryActivity.this.getNetTag()) {

                        @Nullable
                        @Override
                        public Map<String, List<SkuDiscountObject.ListEntity>> doInBackground() throws ChartException {
                            // Discounts come back keyed by the SKU id as a string, which is why
                            // the lookup below uses String.valueOf.
                            Map<String, List<SkuDiscountObject.ListEntity>> resultMap = ZljApi.INSTANCE.getSkuDiscounts(Constants.teacherPermissionsCache, ids.toString());

                            return resultMap;
                        }

                        @Override
                        public void onResult(@Nullable Map<String, List<SkuDiscountObject.ListEntity>> result) {
                            if (result != null) {
                                SkuList.ListBean selectedSku = null;
                                // A single pass finds the checked SKU and attaches discounts; SKUs
                                // missing from the map keep whatever mDiscoutList they already
                                // had.
                                for (SkuList.ListBean skuItem : skuList) {
                                    if (skuItem.mIsCheck)//当前选中的套餐
                                        selectedSku = skuItem;

                                    //获取（某项）优惠.
                                    List<SkuDiscountObject.ListEntity> myDiscountList = result.get(String.valueOf(skuItem.id));
                                    if (myDiscountList != null) {
                                        skuItem.mDiscoutList = myDiscountList;
                                    }
                                }
                                skuAdapter.notifyDataSetChanged();

                                // Shows the selected SKU again so that its freshly attached
                                // discounts appear; showSku ignores a null.
                                showSku(selectedSku);
                            }

                        }
                    }.run();
                }


            }
        }.run();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Closes this screen when the screen started with request code 1 returns RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cleared in onDestroy; pollOrderStatus checks it before each round so that polling stops
     * after the screen is gone.
     */
    public boolean isActive = true;


    public long lastClickTime;


    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and handleIntent delivers the WeChat
        // callback it carries to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.debug("onPayFinish, errCode = " + resp.errCode + " type=" + resp.getType());
        // Only pay responses are handled. An errCode of 0 starts polling the server order, while
        // any other code dismisses the loading dialog, shows a failure and closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {//成功
                queryPayResult();
            } else {
                PermissionHelper.dismissProgress();
                ToastUtils.showToast(getApplication(), "支付失败");
                finish();
            }
        }
    }

    /**
     * 等待服务器处理完订单 才查询返回给客户端的订单数据
     */
    public final void queryPayResult() {
        // Runs one fetch and then polls with an effectively unbounded count, so the wait ends only
        // when paymentStatus becomes 1 or the activity is destroyed.
        new CancellableTask<OrderInfoObject>(getNetTag()) {

            @Override
            public OrderInfoObject doInBackground() throws ChartException {
                OrderInfoObject inObj = ZljApi.INSTANCE.getOrderInfo(orderId, Constants.teacherPermissionsCache);
                inObj = pollOrderStatus(inObj, Integer.MAX_VALUE, 1);
                return inObj;
            }

            @Override
            public void onResult(OrderInfoObject result) {
                // Dismissed first because every path below leaves the loading state; a null
                // result, for example after destruction, does nothing more.
                PermissionHelper.dismissProgress();
                if (result != null) { //结果
                    if (result.paymentStatus == 1) {
                        // A paid reward order shows its own toast, records the reward share on a
                        // thread pool (teacherId sent as a string, with the paid Amount) and
                        // closes without the result screen.
                        if (orderType == 1) {
                            ToastUtils.showToast(MyApplication.context, "打赏支付成功");

                            PermissionHelper.runOnThreadPool(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ZljApi.INSTANCE.saveRoomGoodShare(teacherId + "", "dashang", result.Amount, roomType);
                                    } catch (ChartException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            finish();
                            return;
                        } else {
                            ToastUtils.showToast(MyApplication.context, "支付成功");
                        }

                    }

                    if (result.paymentStatus == 1) {//支付成功
                        // The result screen shows the first entry of sku_list, so a paid order is
                        // expected to carry at least one SKU.
                        OrderInfoObject.SkuListEntity skuItem = result.sku_list.get(0);
                        Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessOrFailActivity.class);
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("orderId", skuItem.orderId);
                        intent.putExtra("orderTitle", skuItem.productTitle);
                        intent.putExtra("payPrice", "" + result.Amount);
                        intent.putExtra("paymentTime", result.paymentTime);
                        intent.putExtra("skuId", skuItem.skuId);
                        // A paymentPlatform of "alipay" is labeled 支付宝, and every other value is
                        // labeled 微信.
                        intent.putExtra("paymentType", TextUtils.equals(result.paymentPlatform, "alipay") ? "支付宝" : "微信");
                        intent.putExtra("teacherId", teacherId);
                        List<Long> skuIds = new ArrayList<>();
                        skuIds.add(4665143037923328L);
                        skuIds.add(4665158798151680L);
                        skuIds.add(4665165794775040L);
                        skuIds.add(4665200167227392L);
                        skuIds.add(4665212063191040L);
                        skuIds.add(4665191605997568L);
                        // showButton is false when teacherId is 0 or when the intent's skuId field
                        // is one of the listed ids, and true otherwise.
                        intent.putExtra("showButton", teacherId == 0 || skuIds.contains(skuId) ? false : true);
                        WXPayEntryActivity.this.startActivity(intent);
                        finish();
                    } else {
                        // This branch runs when polling ends without paymentStatus 1, which
                        // happens only once count exceeds maxCount.
                        ToastUtils.showToast(getApplication(), "支付失败");
                        Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessOrFailActivity.class);
                        intent.putExtra("isSuccess", false);
                        WXPayEntryActivity.this.startActivity(intent);
                        finish();
                    }
                }

            }
        }.run();


    }

	/**
     * 循环请求订单信息，直到 paymentStatus == 1
     *
     * @return
     */
    public final OrderInfoObject pollOrderStatus(OrderInfoObject orderInfo, int maxCount, int count) throws ChartException {
        // Recurses once per poll on the background thread, sleeping one second before each fetch.
        // With maxCount 3 and count 1 it fetches at counts 1, 2 and 3, then returns at count 4
        // with the last fetched info unless it was paid sooner.
        if (!isActive)
            return null;

        if (count > maxCount) {
            return orderInfo;
        }

        if (orderInfo != null) {
            if (orderInfo.paymentStatus == 1) {//成功了
                return orderInfo;
            }
        }

        // SystemClock.sleep does not throw when the thread is interrupted, so the one-second wait
        // always completes.
        SystemClock.sleep(1000);
        //1秒询问一次
        orderInfo = ZljApi.INSTANCE.getOrderInfo(orderId, Constants.teacherPermissionsCache);
        count = count + 1;
        orderInfo = pollOrderStatus(orderInfo, maxCount, count);
        return orderInfo;
    }

    public class DiscountAdapter extends BaseRecyclerAdapter<SkuDiscountObject.ListEntity> {


        public DiscountAdapter(@NonNull List<SkuDiscountObject.ListEntity> globalData) {
            super(globalData);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.item_sku_discount;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, int position, SkuDiscountObject.ListEntity item, int rowType) {
            String tagString = "折扣";
            // Type 1 is tagged "折扣" and any other type "立减".
            if (item.Type == 1) {
                tagString = "折扣";
            } else {
                tagString = "立减";
            }

            viewHolder.setText2(R.id.tv_title, item.Title)
                    .setText2(R.id.tvTag, tagString);
        }
    }

    public class GiftAdapter extends BaseRecyclerAdapter<String> {

        public GiftAdapter(@NonNull List<String> globalData) {
            super(globalData);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.item_pay_service;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, int position, String item, int rowType) {
            // Binds the gift text to the same literal view id that SkuAdapter uses for its title.
            viewHolder.setText2(2131297766, item);
        }
    }

}
