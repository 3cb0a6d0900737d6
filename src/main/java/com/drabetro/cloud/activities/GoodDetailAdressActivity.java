/*
 * Collects the recipient's details for exchanging a good for points and sends them with the member
 * and good ids that came with the intent. initData reads those ids and the good's type. initView
 * shows the address field only for posted goods and fills the limit note and the statement from
 * the intent. The confirm button runs exchange, which checks the fields in order and stops at the
 * first bad one with its message. It disables the button while the request runs and closes the
 * screen on success.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ResultEntity;

/**
 * The exchange form of a good, opened from its detail once the member may exchange it: the name
 * and phone to send it to, and for a thing sent by post (type 1) the address. Confirming
 * exchanges the good for its points.
 */
public class GoodDetailAdressActivity extends BaseActivity {

    /** The type of a good sent to the member's address. */
    private static final int TYPE_POSTED = 1;

    private String memberId;
    private String goodsId;
    private int goodsType;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private TextView confirmText;
    private OpenCmsClient exchangeRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail_adress;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        memberId = getIntent().getStringExtra("bind_id");
        goodsId = getIntent().getStringExtra("good_id");
        // A missing type counts as posted, so the address is then asked for.
        goodsType = getIntent().getIntExtra("type", TYPE_POSTED);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.exchange_address_title);
        nameEdit = findView(R.id.adress_et_name);
        phoneEdit = findView(R.id.adress_et_phone);
        addressEdit = findView(R.id.adress_et_address);
        addressEdit.setVisibility(goodsType == TYPE_POSTED ? View.VISIBLE : View.GONE);
        // The limit note shows only when the islimit extra is 1; a missing extra counts as 0.
        findView(R.id.adress_tv_limit).setVisibility(getIntent().getIntExtra("islimit", 0) == 1 ? View.VISIBLE : View.GONE);
        TextView statementText = findView(R.id.adress_tv_statement);
        statementText.setText(getIntent().getStringExtra("statement"));
        confirmText = findView(R.id.adress_tv_confirm);
        confirmText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * Checks the form, then asks for the exchange; the button stays off while it is asked, and
     * the form closes once the exchange is made.
     */
    private void exchange() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // For goods that are not posted, the address is sent as an empty string and never checked.
        String address = goodsType == TYPE_POSTED ? addressEdit.getText().toString().trim() : "";
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, R.string.exchange_name_empty);
            return;
        }
        // The phone must be exactly 11 digits starting with 1: 12345678901 passes, while
        // 1234567890 (10 digits) or 22345678901 does not.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show(this, R.string.exchange_phone_invalid);
            return;
        }
        if (goodsType == TYPE_POSTED && TextUtils.isEmpty(address)) {
            ToastUtils.show(this, R.string.exchange_address_empty);
            return;
        }
        // Disabled before sending, so a second tap cannot send a second exchange. It is enabled
        // again only on failure.
        confirmText.setEnabled(false);
        exchangeRequest = CTMediaCloudRequest.getInstance().integarlGoodsExchange(memberId, goodsId, name, phone, address,
                ResultEntity.class, new CmsSubscriber<ResultEntity>(this) {
                    @Override
                    public void onSuccess(ResultEntity data) {
                        ToastUtils.show(GoodDetailAdressActivity.this, R.string.exchange_success);
                        // On success the screen closes, so the button stays off.
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        confirmText.setEnabled(true);
                        ToastUtils.show(GoodDetailAdressActivity.this, error);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.adress_tv_confirm) {
            exchange();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any exchange still pending when the screen goes.
        cancelApiRequest(exchangeRequest);
    }
}
