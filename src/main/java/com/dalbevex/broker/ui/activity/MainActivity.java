package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.R;
import com.dalbevex.broker.UpgradeManager;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.MainTabAdapter;
import com.dalbevex.broker.ui.fragment.HomeFragment;
import com.dalbevex.broker.ui.fragment.MineFragment;
import com.dalbevex.broker.ui.fragment.SiXinFragment;
import com.dalbevex.broker.util.StringUtils;

public class MainActivity extends FragmentActivity implements MainTabAdapter.OnTabFragmentShowListener {

    private RadioGroup mTabGroup;
    private RadioButton mBtnSiXin;
    private MainTabAdapter mTabAdapter;

    private TextView mTvBadgeHome;
    private TextView mTvBadgeSiXin;
    private TextView mTvBadgeMine;

    private ChatMessageDao chatDao;

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        initView();
        registBroadcast();

        MessageRemindTask.getMessageRemind();

        checkUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUnreadChatNum();

        NotifyManager.cancelAllNotify();
        boolean showSiXin = getIntent().getBooleanExtra("ShowSiXin", false);
        if (showSiXin) {
            mTabGroup.clearCheck();
            mBtnSiXin.setChecked(true);
        }
    }

    private void initView() {
        mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        mBtnSiXin = (RadioButton) findViewById(R.id.btn_sixin);

        mTabAdapter = new MainTabAdapter(this, R.id.main_content_holder, mTabGroup, new Class[] {
                HomeFragment.class, SiXinFragment.class, MineFragment.class });
        mTabAdapter.setOnTabFragmentShowListener(this);

        mTvBadgeHome = (TextView) findViewById(R.id.tv_home_badge);
        mTvBadgeHome.setVisibility(View.GONE);

        mTvBadgeSiXin = (TextView) findViewById(R.id.tv_sixin_badge);

        mTvBadgeMine = (TextView) findViewById(R.id.tv_mine_badge);
        mTvBadgeMine.setVisibility(View.GONE);
    }

    private BroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        BrokerBroadcast.unregistBroadcastReceiver(receiver);
        super.onDestroy();
    }

    private void registBroadcast() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if (BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE.equals(act)) {
                    updateUnreadChatNum();
                }
            }
        };

        BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE },
                receiver);
    }

    private void updateUnreadChatNum() {
        int num = getUnreadedChatCount();
        if (num > 0) {
            mTvBadgeSiXin.setVisibility(View.VISIBLE);
            mTvBadgeSiXin.setText(StringUtils.badgeNumber(num));
        }
        else {
            mTvBadgeSiXin.setVisibility(View.GONE);
        }
    }

    private int getUnreadedChatCount() {
        if (chatDao == null) {
            chatDao = new ChatMessageDao();
        }
        SyBroker last = BrokerConfig.getInstance().getLastBroker();
        return last == null ? 0 : chatDao.getUnreadedCount(last.getBrokerId());
    }

    /**
     * 3秒后检查版本更新
     */
    private void checkUpdate() {
        mTabGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.checkUpdate(MainActivity.this, true);
            }
        }, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabFragmentShow(Fragment fragment, int index) {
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
