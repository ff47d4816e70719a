/*
 * Home screen of the broker app: a pull-to-refresh scroll area holding an ad banner and a grid of
 * shortcut buttons that open other screens. Starting or pulling the fragment runs getData, which
 * starts a message-remind fetch and loads the index ads; the ad response stores the list in
 * mAdList and redraws the banner. Button badges come from BrokerApplication.messageRemind and the
 * draft box. They are refreshed after initView, on resume, and on each ACTION_MESSAGE_REMIND
 * broadcast, whose receiver lives from onCreate to onDestroy. initView and onStart use the views
 * and mPtrContent that getContentView assigns, so getContentView must have run before them.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.NotifyManager;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AddressBookActivity;
import com.dalbevex.broker.ui.activity.BaoBeiManagerActivity;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FangYuanActivity;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.HelpActivity;
import com.dalbevex.broker.ui.activity.KeYuanActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.dalbevex.broker.ui.activity.XinFangActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class HomeFragment extends BaseTitlebarFragment {

    private PtrScrollContent mPtrContent;
    private HomeBannerAdapter mBannerAdapter;
    private ButtonAdapter mButtonAdapter;

    private SliderBanner mSliderBanner;
    private GridView mGvButtons;
    /**
     * Holds the last ad list that parsed successfully; a failed or empty response leaves the
     * previous list in place.
     */
    private SyAdList mAdList;
    private BroadcastReceiver mReceiver;

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Array order is the contract: the click switch and updateBadge address buttons by index, so
     * reordering or inserting here means updating both.
     */
    private ButtonModel[] mButtons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Eleven buttons, positions 0 to 10, matching the eleven cases of the click switch.
        mButtons = new ButtonModel[]{
                new ButtonModel(R.drawable.guangbo, "广播"),
                new ButtonModel(R.drawable.fangyuan, "房源"),
                new ButtonModel(R.drawable.keyuan, "客源"),
                new ButtonModel(R.drawable.xinfang, "新房"),
                new ButtonModel(R.drawable.qunzu, "群组"),
                new ButtonModel(R.drawable.follow, "跟进"),
                new ButtonModel(R.drawable.baobei, "报备管理"),
                new ButtonModel(R.drawable.addressbook, "通讯录"),
                new ButtonModel(R.drawable.draftbox, "草稿箱"),
                new ButtonModel(R.drawable.bulletin, "公告"),
                new ButtonModel(R.drawable.help, "学堂")
        };
        // The receiver is registered for the fragment's whole lifetime, not just while it is
        // visible, so badge updates can arrive while another screen is in front.
        registBroadcast();
    }

    @Override
    public void onDestroy() {
        unregistBroadcast();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so ads and reminders are fetched again whenever the fragment
        // returns to view; the first flag is the result of the login and network check.
        mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes badges so that counts changed while another screen was in front show up on
        // return.
        updateBadge();
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected void initView() {
        mBtnLeft.setVisibility(View.GONE);
        mBtnRight.setVisibility(View.GONE);

        // The banner keeps a 2:1 shape, e.g. a 1080 px wide screen gives a 540 px tall banner.
        int bannHeight = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.5);
        ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
        lp.height = bannHeight;
        mSliderBanner.setLayoutParams(lp);
        mBannerAdapter = new HomeBannerAdapter();
        mSliderBanner.setAdapter(mBannerAdapter);

        // Three rows of 80dp, the same height each cell is given in ButtonAdapter.getView; at
        // density 2.0 this is 160 × 3 = 480 px.
        final int gvHeight = (LocalDisplay.dp2px(80f)) * 3;
        lp = mGvButtons.getLayoutParams();
        lp.height = gvHeight;
        mGvButtons.setLayoutParams(lp);
        mButtonAdapter = new ButtonAdapter();
        mGvButtons.setAdapter(mButtonAdapter);
        mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow mButtons order; any unlisted position does nothing.
                switch (position) {
                    case 0:
                        GuangBoActivity.show(getActivity());
                        break;
                    case 1:
                        FangYuanActivity.show(getActivity());
                        break;
                    case 2:
                        KeYuanActivity.show(getActivity());
                        break;
                    case 3:
                        XinFangActivity.show(getActivity());
                        break;
                    case 4:
                        QunZuActivity.show(getActivity());
                        break;
                    case 5:
                        GenJinActivity.show(getActivity());
                        break;
                    case 6:
                        BaoBeiManagerActivity.show(getActivity());
                        break;
                    case 7:
                        AddressBookActivity.show(getActivity());
                        break;
                    case 8:
                        DraftBoxActivity.showDraftBox(getActivity());
                        break;
                    case 9:
                        BulletinActivity.show(getActivity());
                        break;
                    case 10:
                        HelpActivity.show(getActivity());
                        break;
                }
            }
        });

        updateBadge();
    }

    @Override
    protected View getContentView() {
        View content = LayoutInflater.from(getActivity()).inflate(
                R.layout.content_home, null);
        // The page index is ignored: the initial load and each pull-to-refresh both go through
        // getData.
        mPtrContent = new PtrScrollContent(getActivity(), content) {

            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                HomeFragment.this.getData(refresh);
            }

        };

        mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
        mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);
        return mPtrContent.getView();
    }

    private void getData(boolean refresh) {
        MessageRemindTask.getMessageRemind();
        OpenApi.getIndexAd(refresh, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only status code 1 is treated as success and parsed; any other status, or a null
                // return, keeps the old list.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyAdList adList = ret.fromExtend(SyAdList.class);
                    if (adList != null) {
                        mAdList = adList;
                    }
                }
                // Called on failure too, so a banner that never received ads stays hidden.
                updateBanner();
                // The refresh indicator ends only on a callback marked completed; earlier
                // callbacks just update the banner.
                if (completed) {
                    mPtrContent.loadComplete();
                }
            }
        });
    }

    /**
     * Expects BrokerApplication.messageRemind to be non-null. Buttons not set here keep a badge of
     * 0 and show none.
     */
    private void updateBadge() {
        final SyMessageRemindVm remind = BrokerApplication.messageRemind;
        // Only indexes 0, 4, 8 and 9 get counts; index 8 uses the local draft count instead of the
        // server reminder.
        mButtons[0].badge = remind.getGuangBo();
        mButtons[4].badge = remind.getWgGuangBo();

        // Draft count is kept per account, so it follows the last logged-in broker; with none
        // (offline use on a fresh install) there are no drafts.
        final SyBroker last = BrokerConfig.getInstance().getLastBroker();
        final int count = last == null ? 0 : DraftBox.getInstance().getDraftCountForAccount(last.getAccount());
        mButtons[8].badge = count;
        mButtons[9].badge = remind.getBulletin();

        // Rebinding all cells makes getView reapply each badge's text and visibility.
        mButtonAdapter.notifyDataSetChanged();
    }

    private void registBroadcast() {
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String act = intent.getAction();
                if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {
                    // The extra only decides whether to act; the badge values themselves are read
                    // again from BrokerApplication.messageRemind.
                    final Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_MESSAGE_REMIND);

                    if (obj != null && obj instanceof SyMessageRemindVm) {
                        // When the global review count is zero or below, the related-to-me system
                        // notification is cleared.
                        if (BrokerApplication.messageRemind.getReview() <= 0) {
                            NotifyManager.cancelRelatedMeNotify();
                        }
                        updateBadge();
                    }
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(new String[] {
                BrokerBroadcast.ACTION_MESSAGE_REMIND
        }, mReceiver);
    }

    private void unregistBroadcast() {
        // mReceiver is only set in registBroadcast, so it is null if registration never ran.
        if (mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
        }
    }

    private void updateBanner() {
        // The banner is hidden when there are no ads. Otherwise the dot count is set after
        // notifyDataSetChanged, so it matches the capped count from HomeBannerAdapter.
        if (mAdList == null || mAdList.size() == 0) {
            mSliderBanner.setVisibility(View.GONE);
        } else {
            mSliderBanner.setVisibility(View.VISIBLE);
            mBannerAdapter.notifyDataSetChanged();
            mSliderBanner.setDotNum(mBannerAdapter.getCount());
            mSliderBanner.beginPlay();
        }
    }

    /**
     * One listener is shared by every banner page; each page's view tag carries the ad it shows.
     */
    private View.OnClickListener bannerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof SyAdVm) {
                showAd((SyAdVm) tag);
            }
        }
    };

    private void showAd(SyAdVm ad) {
        // Ads of type -1 have no click action.
        if (ad == null || ad.getType() == -1) {
            return;
        }

        // A non-empty rid wins and is routed in-app together with the ad type; a link is opened in
        // the browser only when rid is empty. With neither, nothing happens.
        if (!StringUtils.isEmpty(ad.getRid())) {
            UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
        } else if (!StringUtils.isEmpty(ad.getLink())) {
            final Uri uri = Uri.parse(ad.getLink());
            UiHelper.openBrowser(getActivity(), uri);
        }
    }

    /**
     * Presents mButtons in the grid, one 80dp cell per button.
     */
    public class ButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mButtons.length;
        }

        @Override
        public Object getItem(int position) {
            return mButtons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ButtonHolder holder = null;
            // A recycled view is reused only when its tag is a ButtonHolder; otherwise a new cell
            // is inflated.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ButtonHolder) {
                holder = (ButtonHolder) convertView.getTag();
            }
            if (holder == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_home_button, null);
                // Fixes each cell at 80dp tall so that three rows fill the height set in initView.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        LocalDisplay.dp2px(80f));
                convertView.setLayoutParams(lp);

                holder = new ButtonHolder();
                holder.ivImage = (ImageView) convertView
                        .findViewById(R.id.iv_icon);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvBadge = (TextView) convertView
                        .findViewById(R.id.tv_badge);
                convertView.setTag(holder);
            }

            final ButtonModel bm = mButtons[position];
            holder.ivImage.setImageResource(bm.iconResId);
            holder.tvName.setText(bm.name);
            holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
            // Badges of zero or below are hidden entirely instead of showing a number.
            holder.tvBadge.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }

    public class ButtonHolder {
        private ImageView ivImage;
        private TextView tvName;
        private TextView tvBadge;
    }

    /**
     * One grid entry. badge starts at 0 and is set only by updateBadge.
     */
    public class ButtonModel {
        private int iconResId;
        private String name;
        private int badge;

        public ButtonModel(int iconResId, String name) {
            this.iconResId = iconResId;
            this.name = name;
        }

        /**
         * Resolves the label through the fragment's resources, so this constructor works only
         * while the fragment is attached.
         */
        public ButtonModel(int iconResId, int nameResId) {
            this.iconResId = iconResId;
            this.name = getResources().getString(nameResId);
        }
    }

    /**
     * Feeds the slider from mAdList, showing at most MAX_AD ads.
     */
    private class HomeBannerAdapter extends BannerAdapter {
        private static final int MAX_AD = 10;

        @Override
        public int getCount() {
            // The count is capped, e.g. 14 ads give 10 pages, 3 ads give 3 pages, and a null or
            // empty list gives 0.
            return (mAdList != null && mAdList.size() > 0) ? (mAdList.size() > MAX_AD ? MAX_AD
                    : mAdList.size())
                    : 0;
        }

        public SyAdVm getItem(int position) {
            // Maps the slider position through getPositionForIndicator before indexing, so
            // positions beyond the count wrap back to the start.
            return mAdList == null ? null : mAdList.get(getPositionForIndicator(position));
        }

        @Override
        public int getPositionForIndicator(int position) {
            final int count = getCount();
            // Wraps positions by the capped count, e.g. with 3 ads position 7 maps to 7 % 3 = 1; a
            // zero count returns 0 to avoid dividing by zero.
            return count == 0 ? 0 : position % count;
        }

        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            // Each call inflates a fresh page; no view is recycled.
            View convertView = layoutInflater.inflate(
                    R.layout.item_home_banner, null);
            final SyAdVm item = getItem(position);
            ImageView ivImage = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            ivImage.setAdjustViewBounds(false);
            ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UiHelper.setImage(item.getFile(), ivImage, null);
            TextView tvTitle = (TextView) convertView
                    .findViewById(R.id.tv_title);
            // The title is hidden when the ad has no name, so no empty caption bar is shown.
            if (StringUtils.isEmpty(item.getName())) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(item.getName());
                tvTitle.setVisibility(View.VISIBLE);
            }
            // Tagging the page with its ad lets bannerClick recover which ad was tapped.
            convertView.setTag(item);
            convertView.setOnClickListener(bannerClick);
            return convertView;
        }

    }
}
