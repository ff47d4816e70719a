package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.broker.util.StringUtils;

public class LoginActivity extends Activity {

    private CleanableEditText mEdtAccount;
    private EditText mEdtPwd;
    private Button mBtnLogin;
    private LinearLayout mLlHint;
    private ProgressBar mPbLoading;
    private TextView mTvHint;
    private Button mBtnOffline;

    private BroadcastReceiver mReceiver;

    private long exitTime = 0;

    public static void showLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        hideHint();
        registBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregistBroadcast();

        super.onDestroy();
    }
    
    private void initView() {
        mEdtAccount = (CleanableEditText) findViewById(R.id.edt_username);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mLlHint = (LinearLayout) findViewById(R.id.ll_hint);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mBtnOffline = (Button)findViewById(R.id.btn_offline);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 登录
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();
                login(account, pwd);
            }
        });
        mBtnOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMainActivity();
            }
        });

        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();

                mBtnLogin.setEnabled(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd));
            }
        });

        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = mEdtAccount.getText().toString();
                String pwd = mEdtPwd.getText().toString();

                mBtnLogin.setEnabled(!StringUtils.isEmpty(account) && !StringUtils.isEmpty(pwd));
            }
        });

        // 点击ime actionid=2的软键盘登录按钮事件
        mEdtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (mBtnLogin.isEnabled())
                        mBtnLogin.performClick();
                }
                return false;
            }
        });

        // 设置默认用户名
        SyBroker broker = BrokerConfig.getInstance().getLastBroker();
        if (broker != null) {
            mEdtAccount.setText(broker.getAccount());
        }
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
                if (success != null && success) {

                    gotoMainActivity();
                }
                else {
                    mEdtAccount.setEnabled(true);
                    mEdtPwd.setEnabled(true);
                    mBtnLogin.setEnabled(true);

                    boolean auto = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_AUTO);
                    String msg = intent.getExtras().getString(BrokerBroadcast.BUNDLE_MESSAGE);
                    if (!auto) {
                        showHint(msg);
                    }
                }
            }
        };

        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
    }

    private void unregistBroadcast() {
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void gotoMainActivity() {
        // 后台的两个任务各自登录，第二次成功时已经打开过了
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    // 登录
    private void login(String account, String pwd) {
        String pwdMd5 = Crypto.getMD5(pwd);
        BrokerApplication.login(account, pwdMd5, false);

        mEdtAccount.setEnabled(false);
        mEdtPwd.setEnabled(false);
        mBtnLogin.setEnabled(false);
        showLoading();
    }

    private void showLoading() {
        mLlHint.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.VISIBLE);
        mTvHint.setText(R.string.login_hint);
        mTvHint.setTextColor(getResources().getColor(R.color.comment_text_color));
    }

    private void showHint(String hint) {
        mLlHint.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mTvHint.setText(hint);
        mTvHint.setTextColor(getResources().getColor(R.color.app_red));
    }

    private void hideHint() {
        mLlHint.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiHelper.showToast(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            }
            else {
                unregistBroadcast();
                finish();
                // 彻底关闭程序
                System.exit(0);
            }
            ret = true;
        }
        else
            ret = super.onKeyDown(keyCode, event);

        return ret;
    }
}
