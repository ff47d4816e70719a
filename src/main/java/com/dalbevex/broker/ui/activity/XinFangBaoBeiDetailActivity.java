/*
 * Shows the details of one new-house report and, when opened through verifyDemand, lets the user
 * choose a verification result, edit the attached photos and save them. onCreate reads the extras
 * and starts the first load. loadDemandDetail fetches the report and, when its Fc value is
 * positive, chains into loadDemandFollow; either path ends in updateDemand, which rebuilds every
 * section from mNewHouseDemand and mFollowList. Saving goes through onRightButtonClick: it uploads
 * any new photos, then calls postDemand, which reloads the page and broadcasts the change. A
 * registered receiver also reloads the page when a finished follow task names this report.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.api.bean.SyViewPhotoVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CustomerPhoneView;
import com.dalbevex.broker.ui.view.DemandBrokerRowTwoView;
import com.dalbevex.broker.ui.view.DemandFollowRowView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.NewHouseDemandContentView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.view.RowItemSelect;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XinFangBaoBeiDetailActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {
    
    /**
     * Opens the read-only view, because the Verify extra is absent and onCreate then defaults it
     * to false.
     */
    public static void showDemandDetail(Context context, String demandId) {
        Intent intent = new Intent(context, XinFangBaoBeiDetailActivity.class);
        intent.putExtra("DemandId", demandId);
        context.startActivity(intent);
    }

    /**
     * Opens verify mode. Verify=true changes the title, keeps the save button, adds the
     * verification row and makes the photo section editable.
     */
    public static void verifyDemand(Context context, String demandId) {
        Intent intent = new Intent(context, XinFangBaoBeiDetailActivity.class);
        intent.putExtra("DemandId", demandId);
        intent.putExtra("Verify", true);
        context.startActivity(intent);
    }
    
    
    private PtrScrollContent mPtrScroll;
    private LinearLayout mRootHolder;
    
    private View mDivSave;
    private Button mBtnWriteFollow;
    private Button mBtnBaoBei;
    
    private String mDemandId;
    private boolean mVerify;
    private SyViewNewHouseDemandInfo mNewHouseDemand;
    private List<SyCustomerFollow> mFollowList;
    /**
     * Starts as entry 0 of the result dictionary. updateDemand replaces it with the report's own
     * status when that index is in range, and postDemand sends its key as Sid.
     */
    private SyDictVm mVerifyStatus = SyConstDict.NewHouseVerifyResultDict.get(0);
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so mDemandId and mVerify are already set for
        // any view setup that runs during it.
        Intent intent = getIntent();
        mDemandId = intent.getStringExtra("DemandId");
        mVerify = intent.getBooleanExtra("Verify", false);
        super.onCreate(savedInstanceState);
        // mPtrScroll is assigned only in getContentView, so this call relies on that method having
        // run inside super.onCreate. The request reaches loadDemandDetail through the getPage
        // override.
        mPtrScroll.loadInitialPage(true);
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the base teardown, so no follow broadcast can
        // trigger a reload on a destroyed activity.
        unregistBroadcast();
        super.onDestroy();
    }
    
    @Override
    protected int getTitlebarResId() {
        return R.layout.titlebar_baobei_detial;
    }
    
    @Override
    protected View getContentView() {
        View v = getLayoutInflater().inflate(R.layout.panel_demand_detail, null);
        mRootHolder = (LinearLayout)v.findViewById(R.id.ll_demand_root);
        // The page number is ignored: every pull or refresh reloads the whole report, and update
        // is passed through to both API calls.
        mPtrScroll = new PtrScrollContent(this, v) {
            @Override
            protected void getPage(int page, boolean update) {
                loadDemandDetail(update);
            }
        };
        return mPtrScroll.getView();
    }
    
    @Override
    protected void initView() {
        mBtnWriteFollow = (Button)findViewById(R.id.btn_write_genjin);
        mBtnWriteFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a report has loaded at least once.
                if (mNewHouseDemand != null) {
                    FaGuangBoActivity.followBaoBei(XinFangBaoBeiDetailActivity.this, mDemandId);
                }
            }
        });

        mDivSave = findViewById(R.id.div_save);
        // Outside verify mode the right button and its divider are hidden, so the save action
        // cannot be reached.
        if (mVerify) {
            setTitle(R.string.baobei_process);
            ((Button)mBtnRight).setTextColor(getResources().getColor(R.color.app_red));
            ((Button)mBtnRight).setText(R.string.save);
        } else {
            setTitle(R.string.baobei_detail);
            mBtnRight.setVisibility(View.GONE);
            mDivSave.setVisibility(View.GONE);
        }
    }
    
    private void addBtnBaoBei() {
        // updateDemand runs after every reload, so the null check on mBtnBaoBei keeps the button
        // from being added more than once. It also waits until a report exists, because the click
        // handler reads its name and tel.
        if (mBtnBaoBei == null && mNewHouseDemand != null) {
            View v = getLayoutInflater().inflate(R.layout.panel_new_baobei, null);
            addContentView(v);
            mBtnBaoBei = (Button)v.findViewById(R.id.btn_new_baobei);
            mBtnBaoBei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts a new report with the first two arguments null and the current
                    // customer's name and tel filled in.
                    XinFangBaoBeiActivity.show(XinFangBaoBeiDetailActivity.this, null, null, mNewHouseDemand.getName(), mNewHouseDemand.getTel());
                }
            });
        }
    }

    /**
     * Loads the report. On a failed response mNewHouseDemand keeps its previous value, so the
     * screen is rebuilt from the older data, or stays empty if nothing has loaded yet.
     */
    private void loadDemandDetail(final boolean update) {
        ApiInputParams params = new ApiInputParams("Id", mDemandId);

        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    if (ret != null && ret.getStatusCode() == 1) {
                        mNewHouseDemand = ret.fromExtend(SyViewNewHouseDemandInfo.class);
                    }
                    // Only a positive Fc triggers the second request. Otherwise the refresh ends
                    // here and mFollowList keeps whatever an earlier load left in it.
                    if (mNewHouseDemand != null && mNewHouseDemand.getFc() > 0) {
                        loadDemandFollow(update);
                    } else {
                        mPtrScroll.loadComplete();
                        updateDemand();
                    }
                }
            }
        };
        OpenApi.getNewHouseDemandInfo(params, update, cb);
    }

    private void loadDemandFollow(final boolean update) {
        ApiInputParams params = new ApiInputParams("Id", mDemandId);
        params.put("Cp", 1);
        params.put("Ps", 2);

        ApiResponseBase cb = new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (completed) {
                    // The spinner is stopped even on failure. mFollowList is cleared first, so a
                    // failed fetch hides the follow row instead of showing stale entries.
                    mPtrScroll.loadComplete();
                    mFollowList = null;
                    if (ret != null && ret.getStatusCode() == 1) {
                        SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
                        mFollowList = gjList.getList();
                    }
                    updateDemand();
                }
            }
        };
        OpenApi.getDemandFollowList(params, update, cb);
    }

    
    /**
     * The read-only mode adds the floating new-report button; verify mode never shows it.
     */
    private void updateDemand() {
        if (!mVerify) {
            addBtnBaoBei();
        }

        if (mNewHouseDemand != null) {
            // Out-of-range values leave the current selection in place. For example, with a
            // three-entry dictionary, Sta 2 selects entry 2, while Sta 3 or -1 keeps the previous
            // status.
            if (mNewHouseDemand.getSta() >= 0 && mNewHouseDemand.getSta() < SyConstDict.NewHouseVerifyResultDict.size()) {
                mVerifyStatus = SyConstDict.NewHouseVerifyResultDict.get(mNewHouseDemand.getSta());
            }
            // Clearing first stops repeated reloads from stacking duplicate sections. It also
            // means rowVerify and hpoView are recreated, so unsaved photo edits are lost on every
            // reload. The calls below fix the top-to-bottom order of the sections.
            mRootHolder.removeAllViews();
            addContent();
            addCustomerInfo();
            addBroker();
            addVerify();
            addPic();
            addNote();
            addLog();
            addFollow();
        }
    }
    
    private void addContent() {
        NewHouseDemandContentView cv = new NewHouseDemandContentView(this);
        mRootHolder.addView(cv.getView());
        // The view is added to the holder before it is bound, so it already has a parent when the
        // data arrives.
        cv.bindNewHouseDemand(mNewHouseDemand);
    }
    
    private void addNote() {
        String note = mNewHouseDemand.getRe();
        // The note section appears only when the note text is non-empty.
        if (!StringUtils.isEmpty(note)) {
            LinearLayout row = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.panel_info, null);
            TextView tvTitle = (TextView)row.findViewById(R.id.tv_info_title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTitle.setText(R.string.baobei_note);
            
            TextView tv = new TextView(this);
            tv.setText(note);
            tv.setTextColor(getResources().getColor(R.color.content_text_color));
            tv.setLineSpacing(0, 1.2f);
            // 12dp of padding on every side, matching the log section.
            int px = LocalDisplay.dp2px(12);
            tv.setPadding(px, px, px, px);
            row.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            mRootHolder.addView(row);
            setMargin(row);
        }
    }

    private void addLog() {
        List<String> logs = mNewHouseDemand.getLog();
        if (logs != null && logs.size() != 0) {
            LinearLayout row = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.panel_info, null);
            TextView tvTitle = (TextView)row.findViewById(R.id.tv_info_title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTitle.setText(R.string.baobei_log);
            
            TextView tv = new TextView(this);
            // The first entry is appended on its own, which is safe because of the size check
            // above. Each later entry gets a newline before it, so ["a","b"] becomes "a\nb" with
            // no trailing newline.
            tv.append(logs.get(0));
            for (int i = 1; i < logs.size(); i++) {
                tv.append("\n");
                tv.append(logs.get(i));
            }
            tv.setTextColor(getResources().getColor(R.color.content_text_color));
            tv.setLineSpacing(0, 1.2f);
            int px = LocalDisplay.dp2px(12);
            tv.setPadding(px, px, px, px);
            row.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            mRootHolder.addView(row);
            setMargin(row);
            
        }
    }
    
    private void addCustomerInfo() {
        String name = mNewHouseDemand.getName();
        String tel = mNewHouseDemand.getTel();
        // The section is skipped unless both the name and the phone number are present.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(tel)) {
            LinearLayout row = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.panel_info, null);
            TextView tvTitle = (TextView)row.findViewById(R.id.tv_info_title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTitle.setText(R.string.customer_info);
            
            CustomerPhoneView v = new CustomerPhoneView(this);
            v.bindCustomer(name, tel);
            row.addView(v.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            mRootHolder.addView(row);
            setMargin(row);
        }

    }
    
    private void addBroker() {
        // The list is held final so the click handler can pass the same instance to
        // BrokerListActivity.
        final ArrayList<SyDemandBroker> brokers = (ArrayList<SyDemandBroker>)mNewHouseDemand.getDb();
        if (brokers != null && brokers.size() > 0) {
            DemandBrokerRowTwoView row = new DemandBrokerRowTwoView(this);
            row.bindBrokers(brokers);
            row.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrokerListActivity.showDemandBrokers(XinFangBaoBeiDetailActivity.this, brokers);
                }
            });
            mRootHolder.addView(row.getView());
            setMargin(row.getView());
        }
    }
    
    private RowItemSelect rowVerify;
    private void addVerify() {
        // Appears only in verify mode and only when Iszc equals 1. In every other case the user
        // cannot change mVerifyStatus, and a save sends the status derived from Sta.
        if (mVerify && mNewHouseDemand.getIszc() == 1) {
            // The row starts with the value of the current mVerifyStatus. Tapping it opens the
            // selection popup.
            rowVerify =  new RowItemSelect(this, getString(R.string.baobei_shenghe), mVerifyStatus.getValue()) {
                @Override
                protected void showSelector() {
                    showVerifyDialog();
                }
            };
            rowVerify.setNameTextColor(getResources().getColor(R.color.title_text_color));
            rowVerify.setBackground(R.drawable.top_bottom_border_bg_selector);
            mRootHolder.addView(rowVerify.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setMargin(rowVerify.getView());
        }
    }
    
    private RowItemSelect rowPic;
    private HousePhotoOperationView hpoView;
    private void addPic() {
        final List<SyViewPhotoVm> pics = mNewHouseDemand.getPic();
        // Verify mode always shows the editable photo grid, even with no photos. Read-only mode
        // shows a summary row, and only when photos exist.
        if (mVerify) {
            LinearLayout rowView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.panel_info, null);
            TextView tvTitle = (TextView)rowView.findViewById(R.id.tv_info_title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvTitle.setText(R.string.fujian_pic);

            hpoView = new HousePhotoOperationView(this, 0, false);
            hpoView.getView().setBackgroundResource(R.color.transparent);
            hpoView.setListener(this);
            rowView.addView(hpoView.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            
            ArrayList<PhotoOperation> poList = new ArrayList<PhotoOperation>();
            if (pics != null && pics.size() >= 0) {
                for (SyViewPhotoVm photo : pics) {
                    // Existing photos carry their server id. onRightButtonClick relies on that:
                    // entries with an id are treated as already uploaded, and entries without one
                    // as new files.
                    PhotoOperation po = new PhotoOperation(0, photo.getPic(), photo.getId());
                    poList.add(po);
                }
            }
            hpoView.setPhotoOperationList(poList);
            
            mRootHolder.addView(rowView);
            setMargin(rowView);
        } else if (pics != null && pics.size() > 0) {
            // The value shows the count, for example 3 pictures gives "3张".
            rowPic = new RowItemSelect(this, getString(R.string.fujian_pic), String.format("%d张", pics.size())) {
                @Override
                protected void showSelector() {
                    ArrayList<String> photoList = new ArrayList<String>();
                    // The list is rebuilt from mNewHouseDemand at tap time, so it reflects the
                    // latest reload.
                    for (SyViewPhotoVm photo : mNewHouseDemand.getPic()) {
                        photoList.add(photo.getPic());
                    }
                    ImageBrowserActivity.browseImageUrlList(XinFangBaoBeiDetailActivity.this, photoList, 0, true);
                }
            };
            rowPic.setBackground(R.drawable.top_bottom_border_bg_selector);
            mRootHolder.addView(rowPic.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setMargin(rowPic.getView());
        }
    }

    private void addFollow() {
        // The row is always added so the layout stays the same, but it is only shown when follow
        // entries were actually loaded.
        DemandFollowRowView rowFollow = new DemandFollowRowView(this);
        mRootHolder.addView(rowFollow.getView());
        setMargin(rowFollow.getView());
        if (mNewHouseDemand.getFc() > 0 && mFollowList != null && mFollowList.size() > 0) {
            rowFollow.getView().setVisibility(View.VISIBLE);
            rowFollow.bindBaoBeiFollow(mNewHouseDemand.getId(), mNewHouseDemand.getFc(), mFollowList);
        } else {
            rowFollow.getView().setVisibility(View.GONE);
        }
    }
    
    private void setMargin(View view) {
        // Adds a 12dp top margin only, which spaces the sections apart vertically.
        setMargin(view, 0, LocalDisplay.dp2px(12), 0, 0);
    }
    
    private void setMargin(View view, int left, int top, int right, int bottom) {
        // The cast needs LinearLayout params, which the view only has after it is added to
        // mRootHolder. That is why every caller calls addView before setMargin.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
    }
    
    private PopupWindow mPopupWindow;
    /**
     * Builds a full-screen popup. Tapping the blank area closes it, and each option TextView
     * carries its dictionary entry as its tag.
     */
    private void showVerifyDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
        View vBlank = contentView.findViewById(R.id.v_blank);

        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice changes only the local selection and the row text. Nothing is sent
                // until save.
                mVerifyStatus = (SyDictVm)v.getTag();
                rowVerify.setValue(mVerifyStatus.getValue());
                mPopupWindow.dismiss();
            }
        };
        
        tvTitle.setText(R.string.gengjin_type);
        int px = LocalDisplay.dp2px(12);
        for (int i = 0; i < SyConstDict.NewHouseVerifyResultDict.size(); i++) {
            SyDictVm dict = SyConstDict.NewHouseVerifyResultDict.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last option gets a background without a bottom border, so the list does not end
            // with a stray line.
            if (i == SyConstDict.NewHouseVerifyResultDict.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The currently selected status is drawn in red.
            if (dict.equals(mVerifyStatus)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        // The popup is focusable. A non-null background drawable is set so that outside touches
        // and the back key can dismiss it on platform versions that require one.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        
        mPopupWindow.showAtLocation(mRootHolder, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onPhotoChangeType(PhotoOperation po) {
    }

    private File hdFile;
    private boolean isThumb;
    
    @Override
    public void onTakePhoto(int type, boolean isThumb, File hd) {
        this.isThumb = isThumb;
        hdFile = hd;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Files chosen in the image picker are appended to the grid. A result that is not a file
        // list is dropped by the empty catch.
        if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO) {
            if (resultCode == RESULT_OK) {
                Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
                if (obj != null) {
                    try {
                        @SuppressWarnings("unchecked")
                        ArrayList<File> files = (ArrayList<File>)obj;
                        hpoView.setAddPhotoList(files);
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // Thumbnail mode first tries the file behind the returned Uri. Failing that, it
                // saves the bitmap from the "data" extra as a new timestamp-named jpg.
                if (isThumb) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        File photo = new File(uri.getPath());
                        if (photo.exists()) {
                            addTakePhotoToView(photo);
                            return;
                        }
                    }
                    
                    Bitmap bmp = null;
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        bmp = (Bitmap) bundle.get("data");
                    }
                    if (bmp != null) {
                        try {
                            hdFile = ImageUtils.saveImage(this, "Sy" + System.currentTimeMillis() + ".jpg", bmp);
                            addTakePhotoToView(hdFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            UiHelper.showToast(this, "拍照失败");
                        }
                    } else {
                        UiHelper.showToast(this, "拍照失败");
                    }
                } else {
                    // Full-size mode expects the camera to have written to the hdFile recorded in
                    // onTakePhoto. The path is then passed to ImageUtils.scanPhoto.
                    if (hdFile.exists()) {
                        addTakePhotoToView(hdFile);
                        ImageUtils.scanPhoto(this, hdFile.toString());
                    } else {
                        UiHelper.showToast(this, "拍照失败");
                    }
                }
            }
        }
    }
    
    private void addTakePhotoToView(File photo) {
        // Type 0 and operation 1 with no id, so the save step uploads this file instead of
        // treating it as an existing photo.
        PhotoOperation po = new PhotoOperation();
        po.setType(0);
        po.setOperation(1);
        po.setPhoto(photo.toString());
        hpoView.addPhotoOperation(po);
    }
    
    @Override
    protected void onRightButtonClick() {
        // The save button is hidden unless in verify mode. That makes verify mode the only path
        // here, and it is also the only mode in which addPic creates hpoView. Taps are ignored
        // until the first detail load has produced a demand and hpoView.
        if (mNewHouseDemand != null && BrokerApplication.checkLoginAndNetwork(true)) {
            // pids collects the ids of existing photos to keep. uploadPics collects local files
            // that still need uploading.
            final ArrayList<String> pids = new ArrayList<String>();
            ArrayList<File> uploadPics = new ArrayList<File>();
            List<PhotoOperation> poList = hpoView.getPhotoOperationList();
            if (poList != null && poList.size() > 0) {
                for (PhotoOperation po : poList) {
                    if (StringUtils.isEmpty(po.getId())) {
                        uploadPics.add(new File(po.getPhoto()));
                    } else {
                        // An existing photo is kept only when its operation is 0. Any other
                        // operation leaves its id out, so the saved list no longer includes it.
                        if (po.getOperation() == 0) {
                            pids.add(po.getId());
                        }
                    }
                }
            }
            if (uploadPics.size() > 0) {
                final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传图片");
                ApiInputParams params = new ApiInputParams();
                params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
                params.put("Mark", 7);
                params.put("Dir", 0);
                // Each file is passed through compressImage with 1024, 1024. A result that differs
                // from the source is a temporary copy and is queued for deletion, while the source
                // file is left alone.
                final File tempFiles[] = new File[uploadPics.size()];
                final List<File> toDeleteFiles = new ArrayList<File>();
                for (int i = 0; i < uploadPics.size(); i++) {
                    File f = ImageUtils.compressImage(BrokerApplication.gApplication, uploadPics.get(i).toString(), 1024, 1024);
                    if (!uploadPics.get(i).equals(f)) {
                        toDeleteFiles.add(f);
                    }
                    tempFiles[i] = f;
                }
                OpenApi.uploadRelatedPhoto(params, tempFiles, new ApiResponseBase() {
                    @Override
                    public void onResponse(boolean completed, ApiBaseReturn ret) {
                        // The dialog is closed and the temporary copies are deleted whether the
                        // upload succeeded or failed.
                        dlg.dismiss();
                        if (toDeleteFiles.size() > 0) {
                            for (File f : toDeleteFiles) {
                                f.delete();
                            }
                        }
                        if (ret == null || ret.getStatusCode() != 1) {
                            SyDialogHelper.showErrorDlg(XinFangBaoBeiDetailActivity.this, "图片上传失败", null, "确定");
                            return;
                        }
                        // Ids returned by the server are appended after the kept ids, and that
                        // combined list is saved.
                        String[] photoGuids = ret.fromExtend(String[].class);
                        pids.addAll(Arrays.asList(photoGuids));
                        postDemand(pids);
                    }
                });
            } else {
                postDemand(pids);
            }
        }
    }

    private void postDemand(ArrayList<String> pids) {
        ApiInputParams params = new ApiInputParams("Id", mNewHouseDemand.getId());
        // put is called once for each id under the key Pid. When there are none, the literal
        // string "null" is sent instead.
        if (pids != null && pids.size() > 0) {
            for (String pid : pids) {
                params.put("Pid", pid);
            }
        } else {
            params.put("Pid", "null");
        }
        // Sid comes from the selected status and Ver from the loaded report, so a save always
        // reflects the most recently loaded version.
        params.put("Sid", mVerifyStatus.getKey());
        params.put("Ver", mNewHouseDemand.getVer());
        
        OpenApi.editNewHouseDemand(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A failed save returns without any message, leaving the screen as it was.
                if (ret == null || ret.getStatusCode() != 1) {
                    return;
                }
                SyDialogHelper.showSuccessDlg(XinFangBaoBeiDetailActivity.this, "保存成功", null, "确定");
                // After a successful save the page is reloaded with update=true, and a broadcast
                // is sent so other screens can refresh.
                loadDemandDetail(true);

                BrokerBroadcast.broadcastBaobeiChanged();
            }
        });
    }
    
    private BroadcastReceiver mReceiver;
    private void registBroadcast() {
        // The receiver object is created only once, but registration happens on every call.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof FollowTask) {
                            FollowTask task = (FollowTask)obj;
                            // Only a follow task with status 1 for this same report triggers a
                            // reload. Tasks for other reports are ignored.
                            if (task.getStatus() == 1 && mDemandId.equals(task.getDemandId())) {
                                loadDemandDetail(true);
                            }
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_WRITE_FOLLOW
        }, mReceiver);
    }
    
    private void unregistBroadcast() {
        // The guard skips unregistering when registBroadcast never created a receiver.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }
}
