/*
 * Shows one broker's profile card. It is either a plain card or a group card, and it is a group
 * card when the launch intent carries both an address-book entry and a group id. The static
 * launchers put the extras into the intent, and onCreate reads them before the base class runs,
 * then starts the first load of the scroll content, whose getPage override calls getData. getData
 * shows a locally stored record or fetches it from the server, and showBroker fills the rows,
 * queries online status and, for group cards, adds the member-management panel. Group actions call
 * the server, broadcast the change and update the local role before redrawing.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerInfoList;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;

public class BrokerCardActivity extends BaseBackActivity implements OnClickListener {
	/**
	 * ACTION_GROUPCARD is chosen only when both the AddressBook and GroupId extras are present.
	 * The type picks the title text and decides whether the role badge and the management panel
	 * appear.
	 */
	private final static int ACTION_BROKERCARD = 0;
	private final static int ACTION_GROUPCARD = 1;
	
	private int mActionType;
	private String mBrokerId;
	private String mBrokerName;
	private String mGroupId;
	private SyAddressBook mAddressBook;
	/**
	 * Comes from the GroupOperation extra, which defaults to false. addQunOperation combines it
	 * with the self check and the group-owner check before showing any management buttons.
	 */
	private boolean mCanQunOperation;
	
	/**
	 * Set by showBroker and read by the click handlers, the online-status callback and the group
	 * action callbacks.
	 */
	private SyBrokerInfoVm mBroker;
	
	/**
	 * Does nothing for an empty id. It adds no AddressBook or GroupId extra, so onCreate always
	 * picks the plain card.
	 */
	public static void show(Context ctx, String brokerId, String brokerName) {
		if(!StringUtils.isEmpty(brokerId)) {
			Intent it = new Intent(ctx, BrokerCardActivity.class);
			it.putExtra("BrokerId", brokerId);
			it.putExtra("BrokerName", brokerName);
			ctx.startActivity(it);
		}
	}
	
	/**
	 * Needs a non-null entry with a non-empty id. If groupId is null, onCreate still falls back to
	 * the plain card because both values are required for a group card.
	 */
	public static void showQunCard(Context ctx, SyAddressBook ab, String groupId, boolean groupOperation) {
		if(ab != null && !StringUtils.isEmpty(ab.getId())) {
			Intent it = new Intent(ctx, BrokerCardActivity.class);
			it.putExtra("BrokerId", ab.getId());
			it.putExtra("BrokerName", ab.getNa());
			it.putExtra("AddressBook", ab);
			it.putExtra("GroupId", groupId);
			it.putExtra("GroupOperation", groupOperation);
			ctx.startActivity(it);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras and mActionType are assigned before super.onCreate, so they are ready for any
		// view setup the base class does there; updateTitle in initView reads mBrokerId and
		// mActionType.
		Intent it = getIntent();
		mBrokerId = it.getStringExtra("BrokerId");
		mBrokerName = it.getStringExtra("BrokerName");
		mAddressBook = (SyAddressBook)it.getSerializableExtra("AddressBook");
		mGroupId = it.getStringExtra("GroupId");
		mCanQunOperation = it.getBooleanExtra("GroupOperation", false);
		
		if(mAddressBook != null && mGroupId != null) {
			mActionType = ACTION_GROUPCARD;
		} else {
			mActionType = ACTION_BROKERCARD;
		}
		
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so mPtrScroll has already been created by getContentView.
		mPtrScroll.loadInitialPage(true);
	}
	
	private PtrScrollContent mPtrScroll;
	
	@Override
	protected View getContentView() {
		// mPtrScroll must be assigned here because onCreate and the data callbacks call
		// loadInitialPage and loadComplete on it.
		mPtrScroll = new PtrScrollContent(this, R.layout.content_broker_card) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// The page index and refresh flag are ignored. Every refresh reloads the whole
				// card.
				getData();
			}
		};
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		super.initView();
		
		mBtnRight.setVisibility(View.GONE);
		
		// The header height is 45% of the screen width, using integer math: a width of 1080 gives
		// 1080 * 45 / 100 = 486 px, and 720 gives 324.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int h = w * 45 / 100;
		
		// The header background image is clipped to that width and height and then used as the
		// background drawable of the header row.
		Bitmap bmp = ImageUtils.clipImage(getResources(), R.drawable.header_bg, w, h);
		
		mLlHeader = (LinearLayout)findViewById(R.id.ll_header);
		mLlHeader.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
		
		mIcon = (ImageView)findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);
		
		mTvName = (TextView)findViewById(R.id.tv_name);
		mTvRole = (TextView)findViewById(R.id.tv_qun_role);
		// The role badge stays hidden until showBroker fills it for a group card.
		mTvRole.setVisibility(View.GONE);
		mTvDepRole = (TextView)findViewById(R.id.tv_dep_role);
		mTvLastTime = (TextView)findViewById(R.id.tv_lasttime);
		
		mLlActHolder = (LinearLayout)findViewById(R.id.ll_act_holder);
		
		mLlTel1 = (LinearLayout)findViewById(R.id.ll_tel1_row);
		mLlTel1.setOnClickListener(this);
		mTvTel1 = (TextView)findViewById(R.id.tv_tel1);
		mBtnTel1 = (ImageButton)findViewById(R.id.btn_tel1);
		mBtnTel1.setOnClickListener(this);
		mBtnSms1 = (ImageButton)findViewById(R.id.btn_sms1);
		mBtnSms1.setOnClickListener(this);
		
		mLlTel2 = (LinearLayout)findViewById(R.id.ll_tel2_row);
		mLlTel2.setOnClickListener(this);
		mTvTel2 = (TextView)findViewById(R.id.tv_tel2);
		mBtnTel2 = (ImageButton)findViewById(R.id.btn_tel2);
		mBtnTel2.setOnClickListener(this);
		mBtnSms2 = (ImageButton)findViewById(R.id.btn_sms2);
		mBtnSms2.setOnClickListener(this);
		
		mLlTel3 = (LinearLayout)findViewById(R.id.ll_tel3_row);
		mLlTel3.setOnClickListener(this);
		mTvTel3 = (TextView)findViewById(R.id.tv_tel3);
		mBtnTel3 = (ImageButton)findViewById(R.id.btn_tel3);
		mBtnTel3.setOnClickListener(this);
		mBtnSms3 = (ImageButton)findViewById(R.id.btn_sms3);
		mBtnSms3.setOnClickListener(this);
		
		mLlSiXin = (LinearLayout)findViewById(R.id.ll_sixin_row);
		mLlSiXin.setOnClickListener(this);
		mBtnSiXin = (ImageButton)findViewById(R.id.btn_sixin);
		mBtnSiXin.setOnClickListener(this);
		
		mLlFangYuan = (LinearLayout)findViewById(R.id.ll_fangyuan_row);
		mLlFangYuan.setOnClickListener(this);
		mTvFangYuan = (TextView)findViewById(R.id.tv_fangyuan);
		
		mLlKeYuan = (LinearLayout)findViewById(R.id.ll_keyuan_row);
		mLlKeYuan.setOnClickListener(this);
		mTvKeYuan = (TextView)findViewById(R.id.tv_keyuan);
		
		// The title is set from intent data, so it appears before any broker record has loaded.
		updateTitle();
	}
	
	private LinearLayout mLlHeader;
	private ImageView mIcon;
	private TextView mTvName;
	private TextView mTvRole;
	private TextView mTvDepRole;
	private TextView mTvLastTime;
	private LinearLayout mLlActHolder;
	private LinearLayout mLlTel1;
	private TextView mTvTel1;
	private ImageButton mBtnTel1;
	private ImageButton mBtnSms1;
	private LinearLayout mLlTel2;
	private TextView mTvTel2;
	private ImageButton mBtnTel2;
	private ImageButton mBtnSms2;
	private LinearLayout mLlTel3;
	private TextView mTvTel3;
	private ImageButton mBtnTel3;
	private ImageButton mBtnSms3;
	private LinearLayout mLlSiXin;
	private ImageButton mBtnSiXin;
	private LinearLayout mLlFangYuan;
	private TextView mTvFangYuan;
	private LinearLayout mLlKeYuan;
	private TextView mTvKeYuan;
	private View mQunOperationView;
	
	/**
	 * Tries the local database first. On a hit, the record is shown and loadComplete is called at
	 * once, so a refresh with a stored record never asks the server for profile data; only the
	 * online-status query in showBroker goes out. On a miss, getBrokerInfo's callback ends the
	 * load.
	 */
	private void getData() {
		BrokerInfoDao biDao = new BrokerInfoDao();
		SyBrokerInfoVm broker = biDao.getBrokerInfo(mBrokerId);
		if(broker != null) {
			showBroker(broker);
			mPtrScroll.loadComplete();
		} else {
			getBrokerInfo(mBrokerId);
		}
	}
	
	/**
	 * Your own id gets the fixed "my card" or "my group card" title. For anyone else, the plain
	 * card uses the name from the intent, which may be null, and the group card uses a fixed
	 * title.
	 */
	private void updateTitle() {
		if(mActionType == ACTION_BROKERCARD) {
			if(BrokerConfig.getInstance().isSelf(mBrokerId)) {
				setTitle("我的名片");
			} else {
				setTitle(mBrokerName);
			}
		} else if(mActionType == ACTION_GROUPCARD) {
			if(BrokerConfig.getInstance().isSelf(mBrokerId)) {
				setTitle("我的群名片");
			} else {
				setTitle("群名片");
			}
		}
	}
	
	/**
	 * A null broker is stored but nothing is redrawn. The admin actions call this again, which
	 * repeats the online query and re-runs addQunOperation with the updated role.
	 */
	private void showBroker(SyBrokerInfoVm broker) {
		mBroker = broker;
		
		if(mBroker != null) {
			// icon
			UiHelper.setImage(mBroker.getIcon(), mIcon, null);
			updateOnlineStatus();
			
			// name
			mTvName.setText(mBroker.getNa());
			
			// department and role
			String roleText = null;
			// Only the first department and the first role are used, joined by four spaces. For
			// example, department "A" and role "B" give "A    B", a role alone gives "B", and
			// neither gives null text.
			if(mBroker.getDep() != null && mBroker.getDep().size() > 0) {
				roleText = mBroker.getDep().get(0);
			}
			if(mBroker.getRo() != null && mBroker.getRo().size() > 0) {
				if(!StringUtils.isEmpty(roleText)) {
					roleText = roleText + "    " + mBroker.getRo().get(0);
				} else {
					roleText = mBroker.getRo().get(0);
				}
			}
			mTvDepRole.setText(roleText);
			
			// last time
			mTvLastTime.setText("最后登录时间:  " + StringUtils.friendlyTime(mBroker.getLt(), false)
					+ "  [当前" + (mBroker.getOl() == 1 ? "在线" : "离线") + "]");
			
			// tel1
			boolean showActivities = false;
			if(!StringUtils.isEmpty(mBroker.getTel1())) {
				mLlTel1.setVisibility(View.VISIBLE);
				mTvTel1.setText("电话1:  " + mBroker.getTel1());
				showActivities = true;
			} else {
				mLlTel1.setVisibility(View.GONE);
			}
			
			// tel2
			if(!StringUtils.isEmpty(mBroker.getTel2())) {
				mLlTel2.setVisibility(View.VISIBLE);
				mTvTel2.setText("电话2:  " + mBroker.getTel2());
				showActivities = true;
			} else {
				mLlTel2.setVisibility(View.GONE);
			}
			
			// tel3
			if(!StringUtils.isEmpty(mBroker.getTel3())) {
				mLlTel3.setVisibility(View.VISIBLE);
				mTvTel3.setText("电话3:  " + mBroker.getTel3());
				showActivities = true;
			} else {
				mLlTel3.setVisibility(View.GONE);
			}
			
			// sixin
			if(BrokerConfig.getInstance().isSelf(mBrokerId)) {
				mLlSiXin.setVisibility(View.GONE);
			} else {
				mLlSiXin.setVisibility(View.VISIBLE);
				showActivities = true;
			}
			
			if(showActivities) {
				mLlActHolder.setVisibility(View.VISIBLE);
			} else {
				mLlActHolder.setVisibility(View.GONE);
			}
			
			// fangyuan
			mTvFangYuan.setText("他的房源 (" + mBroker.getSr() + ")");
			
			// keyuan
			mTvKeYuan.setText("他的客源 (" + mBroker.getBr() + ")");
			
			// role
			if(mActionType == ACTION_GROUPCARD) {
				// The role from the address-book entry, not the broker record, drives the badge.
				// Values -1, 0, 1 and 2 each get their own label and background; any other value
				// leaves the badge visible with whatever text and background it had before.
				int role = mAddressBook.getWgRo();

				mTvRole.setVisibility(View.VISIBLE);
				if(role == -1) {
					mTvRole.setText("游客");
					mTvRole.setBackgroundResource(R.drawable.round_bg4);
				} else if(role == 0) {
					mTvRole.setText("普通成员");
					mTvRole.setBackgroundResource(R.drawable.round_bg3);
				} else if(role == 1) {
					mTvRole.setText("管理员");
					mTvRole.setBackgroundResource(R.drawable.round_bg2);
				} else if(role == 2) {
					mTvRole.setText("群主");
					mTvRole.setBackgroundResource(R.drawable.round_bg1);
				}
				
				// Runs after the badge because it reads the same role to choose which admin button
				// to offer.
				addQunOperation();
			}
		}
	}
	
	/**
	 * Asks the server for the online state of the shown broker. Each returned entry is written to
	 * the database. The entry with the matching id updates mBroker's online flag and rewrites the
	 * last-login line, and the login time itself is left unchanged. Responses are used only when
	 * the status code is 1.
	 */
	private void updateOnlineStatus() {
		ApiInputParams params = new ApiInputParams("Ids", mBroker.getId());
		
		OpenApi.getBrokerOnline(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn apiReturn) {
				if (apiReturn != null) {
					if (apiReturn.getStatusCode() == 1) {
						SyBrokerOnlineList boList = apiReturn.fromExtend(SyBrokerOnlineList.class);
						if (boList != null && boList.size() > 0) {
							BrokerInfoDao biDao = new BrokerInfoDao();
							for (SyBrokerOnlineVm bo : boList) {
								biDao.updateOnline(bo);
								
								if (mBroker.getId().equals(bo.getId())) {
									mBroker.setOl(bo.getOl());
									//update last time
									mTvLastTime.setText("最后登录时间:  " + StringUtils.friendlyTime(mBroker.getLt(), false)
											+ "  [当前" + (mBroker.getOl() == 1 ? "在线" : "离线") + "]");
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * The panel is hidden when the viewer may not manage members, when the card is your own, or
	 * when the member's role is 2. It is hidden rather than removed, so a later call can show it
	 * again.
	 */
	private void addQunOperation() {
		if(!mCanQunOperation 
				|| BrokerConfig.getInstance().isSelf(mBroker.getId()) 
				|| mAddressBook.getWgRo() == 2) {
			if(mQunOperationView != null) {
				mQunOperationView.setVisibility(View.GONE);
			}
			return;
		}
		
		// The panel is inflated once. The admin button's text and handler follow the role held at
		// each call. For a role other than 0 or 1 the button keeps its text and handler.
		if(mQunOperationView == null) {
			// Inflated without a parent and attached through addContentView, so it sits outside
			// the scroll content.
			mQunOperationView = LayoutInflater.from(this).inflate(R.layout.panel_qun_number_operation, null);
			addContentView(mQunOperationView);
			
			Button btnRemove = (Button)mQunOperationView.findViewById(R.id.btn_remove);
			btnRemove.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeQunMember();
				}
			});
		}
		
		Button btnAdmin = (Button)mQunOperationView.findViewById(R.id.btn_update_admin);
		if(mAddressBook.getWgRo() == 0) {
			btnAdmin.setText(R.string.qun_set_admin);
			btnAdmin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setQunAdmin();
				}
			});
		} else if(mAddressBook.getWgRo() == 1) {
			btnAdmin.setText(R.string.qun_cancel_admin);
			btnAdmin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelQunAdmin();
				}
			});
		}
		mQunOperationView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * loadComplete runs first on every response, including a null one, so the refresh indicator
	 * stops even when the request fails. Every returned broker is saved, but only the one whose id
	 * equals the requested id is shown.
	 */
	private void getBrokerInfo(final String id) {
		ApiInputParams params = new ApiInputParams("Ids", id);
		
		OpenApi.getBrokerInfo(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn apiReturn) {
				mPtrScroll.loadComplete();
				
				if(apiReturn != null) {
					if(apiReturn.getStatusCode() == 1) {
						SyBrokerInfoList brokers = apiReturn.fromExtend(SyBrokerInfoList.class);
						if(brokers != null && brokers.size() > 0) {
							BrokerInfoDao brokerDao = new BrokerInfoDao();
							
							for (SyBrokerInfoVm broker : brokers) {
								brokerDao.saveOrUpdate(broker);
								
								if(broker.getId().equals(id)) {
									showBroker(broker);
								}
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Checks login and network before showing the confirmation dialog. On success it shows a
	 * toast, broadcasts the removal and closes the card. On failure it shows the server's title
	 * only if that title is non-empty; otherwise nothing is shown.
	 */
	private void removeQunMember() {
		if(!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		
		new SyMessageDialog(this, 2)
			.setTitleText("确定将该成员移出本群吗?")
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				
				@Override
				public void onClick(SyMessageDialog dialog) {
					ApiInputParams params = new ApiInputParams("Id", mGroupId);
					params.put("Mid", mAddressBook.getId());
					
					OpenApi.removeWorkGroupMember(params, new ApiResponseBase() {
						
						@Override
						public void onResponse(boolean completed, ApiBaseReturn apiReturn) {
							if(apiReturn != null) {
								if(apiReturn.getStatusCode() == 1) {
									UiHelper.showToast(BrokerCardActivity.this, "已移除", R.drawable.ok);
									//Broadcast removed
									BrokerBroadcast.broadcastRemoveQunMember(mGroupId, mAddressBook.getId());
									BrokerCardActivity.this.finish();
								} else if(!StringUtils.isEmpty(apiReturn.getTitle())){
									UiHelper.showToast(BrokerCardActivity.this, apiReturn.getTitle(), R.drawable.error);
								}
							}
						}
					});
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
	
	/**
	 * Sends Ty 1 with no confirmation dialog. On success the local role becomes 1, and showBroker
	 * redraws the badge and switches the panel button to cancel-admin.
	 */
	private void setQunAdmin() {
		if(!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		
		ApiInputParams params = new ApiInputParams("Id", mGroupId);
		params.put("Mid", mAddressBook.getId());
		params.put("Ty", 1);
		
		OpenApi.updateWorkGroupAdmin(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn apiReturn) {
				if(apiReturn != null) {
					if(apiReturn.getStatusCode() == 1) {
						UiHelper.showToast(BrokerCardActivity.this, "已设置", R.drawable.ok);
						//Broadcast admin set
						BrokerBroadcast.broadcastSetQunAdmin(mGroupId, mAddressBook.getId());
						mAddressBook.setWgRo(1);
						showBroker(mBroker);
					} else if(!StringUtils.isEmpty(apiReturn.getTitle())){
						UiHelper.showToast(BrokerCardActivity.this, apiReturn.getTitle(), R.drawable.error);
					}
				}
			}
		});
		
	}
	
	/**
	 * Asks for confirmation, then sends Ty 0. On success the local role becomes 0, so the redraw
	 * shows the member badge and the set-admin button again.
	 */
	private void cancelQunAdmin() {
		if(!BrokerApplication.checkLoginAndNetwork(true)) {
			return;
		}
		
		new SyMessageDialog(BrokerCardActivity.this, 2)
			.setTitleText("确定取消该成员的管理员权限吗?")
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				
				@Override
				public void onClick(SyMessageDialog dialog) {
					ApiInputParams params = new ApiInputParams("Id", mGroupId);
					params.put("Mid", mAddressBook.getId());
					params.put("Ty", 0);
					
					OpenApi.updateWorkGroupAdmin(params, new ApiResponseBase() {
						
						@Override
						public void onResponse(boolean completed, ApiBaseReturn apiReturn) {
							if(apiReturn != null) {
								if(apiReturn.getStatusCode() == 1) {
									UiHelper.showToast(BrokerCardActivity.this, "已取消", R.drawable.ok);
									//Broadcast admin cancelled
									BrokerBroadcast.broadcastCancelQunAdmin(mGroupId, mAddressBook.getId());
									mAddressBook.setWgRo(0);
									showBroker(mBroker);
								} else if(!StringUtils.isEmpty(apiReturn.getTitle())){
									UiHelper.showToast(BrokerCardActivity.this, apiReturn.getTitle(), R.drawable.error);
								}
							}
						}
					});
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}
	
	/**
	 * Matches the clicked view by identity. A phone row and its call button both dial the same
	 * number, while SMS can only be started from the SMS buttons. The chat row and its button both
	 * open the chat with the loaded broker.
	 */
	@Override
	public void onClick(View v) {
		if(v == mIcon) {
			reviewIcon();
		} else if(v == mLlTel1 || v == mBtnTel1) {
			dialTel(mBroker.getTel1());
		} else if(v == mLlTel2 || v == mBtnTel2) {
			dialTel(mBroker.getTel2());
		} else if(v == mLlTel3 || v == mBtnTel3) {
			dialTel(mBroker.getTel3());
		} else if(v == mBtnSms1) {
			sendSms(mBroker.getTel1());
		} else if(v == mBtnSms2) {
			sendSms(mBroker.getTel2());
		} else if(v == mBtnSms3) {
			sendSms(mBroker.getTel3());
		} else if(v == mLlSiXin || v == mBtnSiXin) {
			ChatBrokerActivity.show(BrokerCardActivity.this, mBroker);
		} else if(v == mLlFangYuan) {
			DemandOfBrokerActivity.showFangYuan(BrokerCardActivity.this, mBroker);
		} else if(v == mLlKeYuan) {
			DemandOfBrokerActivity.showKeYuan(BrokerCardActivity.this, mBroker);
		}
	}
	
	/**
	 * Does nothing until a broker has loaded.
	 */
	private void reviewIcon() {
		if(mBroker != null) {
			ImageBrowserActivity.reviewIcon(BrokerCardActivity.this, mBroker.getIcon());
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call. The
	 * number is appended to the URI unchanged.
	 */
	private void dialTel(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}
	
	/**
	 * An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number, with no
	 * message body set.
	 */
	private void sendSms(String phone) {
		Uri uri = Uri.parse("smsto:" + phone);  
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);  
		startActivity(it);
	}
}
