/*
 * Shows the signed-in broker's profile header, login or logout button and reminder badges, and
 * opens the related screens when an entry is tapped. getContentView builds the pull-to-refresh
 * scroll content, and initView then finds its child views, draws the header and fills everything
 * from stored data. The profile is read from BrokerConfig's last broker, and the badge counts come
 * from the shared BrokerApplication.messageRemind. A pull-to-refresh starts a reminder fetch and
 * re-reads the profile. Login, logout and icon-change broadcasts redraw the profile, and reminder
 * broadcasts redraw the badges.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AboutActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.MyIntegralActivity;
import com.dalbevex.broker.ui.activity.MyTurnoverActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.activity.TraceActivity;
import com.dalbevex.broker.ui.activity.UserInfoActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.widget.BadgeView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;

/**
 * The mine tab: shows the stored broker's profile, reminder badges and shortcuts. Its
 * broadcast receiver lives from onCreate to onDestroy, not just while the view exists.
 */
public class MineFragment extends BaseTitlebarFragment implements View.OnClickListener{
	
	/**
	 * Same root view that PtrScrollContent returns. initView looks up every child through it, so
	 * getContentView must have run first or the lookups fail on null.
	 */
	private View mView;
	private PtrScrollContent mPtrScroll;
	private LinearLayout mLlHeader;
	private ImageView mIcon;
	private TextView mTvName;
	private TextView mTvDepRole;
	private TextView mTvAboutMe;
	private TextView mTvBacklog;	//待办
	private TextView mTvIntegral;
	private TextView mTvTarget;
	private TextView mTvTurnover;	//成交
	private TextView mTvSettings;
	private TextView mTvAbout;
	private Button mBtnLogin;
	private Button mBtnLogout;
	
	/**
	 * Created only the first time the matching count is positive, then reused on later updates so
	 * each text view gets at most one badge.
	 */
	private BadgeView mBadgeAboutMe;
	private BadgeView mBadgeIntegral;
	
	private BroadcastReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registBroadcast();
	}
	
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.mine;
	}
	
	@Override
	protected View getContentView() {
		// Every page request, first load or pull, goes to getData. The page index is ignored, so
		// there is only ever one page.
		mPtrScroll = new PtrScrollContent(getActivity(), R.layout.content_mine) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				MineFragment.this.getData(refresh);
			}
		};
		mView = mPtrScroll.getView();
		return mPtrScroll.getView();
	}
	
	@Override
	protected void initView() {
		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.GONE);
		
		mLlHeader = (LinearLayout)mView.findViewById(R.id.ll_header);
		mIcon = (ImageView)mView.findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);
		mTvName = (TextView)mView.findViewById(R.id.tv_name);
		mTvDepRole = (TextView)mView.findViewById(R.id.tv_dep_role);
		mTvAboutMe = (TextView)mView.findViewById(R.id.tv_mine_aboutme);
		mTvAboutMe.setOnClickListener(this);
		mTvBacklog = (TextView)mView.findViewById(R.id.tv_mine_backlog);
		mTvBacklog.setOnClickListener(this);
		mTvIntegral = (TextView)mView.findViewById(R.id.tv_mine_integral);
		mTvIntegral.setOnClickListener(this);
		mTvTarget = (TextView)mView.findViewById(R.id.tv_mine_target);
		// The target entry is disabled and grayed out instead of getting a click listener.
		mTvTarget.setEnabled(false);
		mTvTarget.setTextColor(getResources().getColor(R.color.app_gray));
		mTvTurnover = (TextView)mView.findViewById(R.id.tv_mine_turnover);
		mTvTurnover.setOnClickListener(this);
		mTvSettings = (TextView)mView.findViewById(R.id.tv_mine_settings);
		mTvSettings.setOnClickListener(this);
		mTvAbout = (TextView)mView.findViewById(R.id.tv_mine_about);
		mTvAbout.setOnClickListener(this);
		mBtnLogin = (Button)mView.findViewById(R.id.btn_login);
		mBtnLogin.setOnClickListener(this);
		mBtnLogout = (Button)mView.findViewById(R.id.btn_logout);
		mBtnLogout.setOnClickListener(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The header background fills the screen width at 45% of it. On a 1080 px screen, h = 45 *
		// 1080 / 100 = 486. Multiplying before dividing keeps integer math from turning 45 / 100
		// into 0.
		int w = dm.widthPixels;
		int h = 45 * w / 100;
		Bitmap bmp = ImageUtils.clipImage(getResources(), R.drawable.header_bg, w, h);
		mLlHeader.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
		
		// Fills the screen from data already stored, without waiting for the network.
		updateView();
		updateBadge();
	}
	
	/**
	 * With no stored broker, the profile widgets keep whatever they showed before, but the login
	 * and logout buttons are still switched by login state.
	 */
	private void updateView(){
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if(broker != null){
			UiHelper.setImage(broker.getIconUrl(), mIcon, null);
			mTvName.setText(broker.getName());
			// Joins the first department and the first role with four spaces: department A and
			// role B give "A    B". Either one alone is shown bare, and with neither, the text is
			// set to null.
			String str = null;
			if(broker.getDepartment() != null && broker.getDepartment().size() > 0){
				str = broker.getDepartment().get(0);
			}
			if(broker.getRoles() != null && broker.getRoles().size() > 0){
				if(!StringUtils.isEmpty(str)){
					str = str + "    " + broker.getRoles().get(0);
				}else{
					str = broker.getRoles().get(0);
				}
			}
			mTvDepRole.setText(str);
		}
		
		if(BrokerApplication.isLogined()){
			mBtnLogin.setVisibility(View.GONE);
			mBtnLogout.setVisibility(View.VISIBLE);
		}else{
			mBtnLogin.setVisibility(View.VISIBLE);
			mBtnLogout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each badge is shown with its count when that count is above zero. Otherwise it is hidden if
	 * it exists, so no badge is built just to stay hidden.
	 */
	private void updateBadge(){
		// A 50 dp right margin, converted to pixels, keeps the badge clear of the entry's right
		// edge.
		int margin = LocalDisplay.dp2px(50);
		SyMessageRemindVm remind = BrokerApplication.messageRemind;
		if(remind.getReview() > 0){
			if(mBadgeAboutMe == null){
				mBadgeAboutMe = new BadgeView(getActivity(), mTvAboutMe);
				mBadgeAboutMe.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				mBadgeAboutMe.setBadgeMargins(0, 0, margin, 0);
			}
			mBadgeAboutMe.setText(String.valueOf(remind.getReview()));
			mBadgeAboutMe.show();
		}else if(mBadgeAboutMe != null){
			mBadgeAboutMe.hide();
		}
		
		if(remind.getIntegral() > 0){
			if(mBadgeIntegral == null){
				mBadgeIntegral = new BadgeView(getActivity(), mTvIntegral);
				mBadgeIntegral.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				mBadgeIntegral.setBadgeMargins(0, 0, margin, 0);
			}
			mBadgeIntegral.setText(String.valueOf(remind.getIntegral()));
			mBadgeIntegral.show();
		}else if(mBadgeIntegral != null){
			mBadgeIntegral.hide();
		}
	}
	
	private void getData(boolean refresh){
		// Only starts the reminder fetch. The badges are not touched here and change only when the
		// reminder broadcast reaches the receiver.
		MessageRemindTask.getMessageRemind();
		updateView();
		// Ends the pull animation at once rather than when the fetch finishes.
		mPtrScroll.loadComplete();
	}
	
	private void registBroadcast(){
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if(BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)){
					Bundle extras = intent.getExtras();
					Object obj = extras.get(BrokerBroadcast.BUNDLE_MESSAGE_REMIND);
					// The extra only decides whether to react. The counts themselves are read from
					// BrokerApplication.messageRemind, not from this object.
					if(obj != null && obj instanceof SyMessageRemindVm){
						if(BrokerApplication.messageRemind.getReview() <= 0){
							//没有待办处理了，取消通知
							NotifyManager.cancelRelatedMeNotify();
						}
						updateBadge();
					}
				}else if(BrokerBroadcast.ACTION_LOGIN.equals(act) || BrokerBroadcast.ACTION_LOGOUT.equals(act) || BrokerBroadcast.ACTION_ICON_CHANGED.equals(act)){
					updateView();
				}
			}
		};
		// Listens for the four actions the receiver handles; any other action would fall through
		// both branches.
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_LOGIN, BrokerBroadcast.ACTION_LOGOUT, BrokerBroadcast.ACTION_MESSAGE_REMIND, BrokerBroadcast.ACTION_ICON_CHANGED}, mReceiver);
	}
	
	private void unregistBroadcast(){
		// Guards against a receiver that was never created.
		if(mReceiver != null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view with the stored field references.
		if(v == mIcon){
			SyBroker broker = BrokerConfig.getInstance().getLastBroker();
			if(broker != null){
				ImageBrowserActivity.reviewIcon(getActivity(), broker.getIconUrl());
			}
		}else if(v == mTvAboutMe){
			RelatedMeActivity.showRelatedMe(getActivity());
		}else if(v == mTvBacklog){
			TraceActivity.show(getActivity());
		}else if(v == mTvIntegral){
			MyIntegralActivity.show(getActivity());
		}else if(v == mTvTarget){
			
		}else if(v == mTvTurnover){
			MyTurnoverActivity.show(getActivity());
		}else if(v == mTvSettings){
			UserInfoActivity.show(getActivity());
		}else if(v == mTvAbout){
			AboutActivity.show(getActivity());
		}else if(v == mBtnLogin){
			doLogin();
		}else if(v == mBtnLogout){
			doLogout();
		}
	}
	
	/**
	 * Does nothing without a network. Otherwise it finishes the host activity and opens the login
	 * screen.
	 */
	private void doLogin(){
		if(BrokerApplication.checkNetwork()){
			getActivity().finish();
			LoginActivity.showLoginActivity(getActivity());
		}
	}
	
	private void doLogout(){
		if(BrokerApplication.checkNetwork()){
			// Logs out only when a session exists, so the same path also just opens the login
			// screen when already logged out.
			if(BrokerApplication.isLogined()){
				BrokerApplication.logout();
			}
			getActivity().finish();
			LoginActivity.showLoginActivity(getActivity());
		}
	}
}
