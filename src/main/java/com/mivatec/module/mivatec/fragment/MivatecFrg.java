/*
 * Shows one of two screens based on saved preferences: a dashboard with name, occupation, view,
 * like and order counters and links to web pages, or a guide pager with dot indicators and a join
 * button when merchantCode or uid is missing. Network results from SelfDataTool fill the views and
 * are cached under "teenkerdata". Most click handlers and the share sheet later read that cache.
 * initViews picks the screen first and then sets canIsMivatec. setUserVisibleHint and onResume
 * only re-check the state once that flag is set, and onResume also needs isVisible.
 */
package com.mivatec.module.mivatec.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.self.activity.BecomeMivatecOneAct;
import com.mivatec.module.self.activity.LoginTypeAct;
import com.mivatec.module.self.activity.UserCardSetAct;
import com.mivatec.module.self.domain.ConfigResult;
import com.mivatec.module.self.domain.LoadingResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.mivatec.activity.OrderBusinessListAct;
import com.mivatec.module.mivatec.adapter.GuideViewPagerAdapter;
import com.mivatec.module.mivatec.adapter.ViewPagerAdapter;
import com.mivatec.module.mivatec.domain.MerchantResult;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.NoScrollViewPager;
import com.mivatec.views.QrurlDialog;
import com.mivatec.views.ShareActionSheet;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.views.risenumber.RiseNumberTextView;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 我是厅客
 */
public class MivatecFrg extends BaseFragment {
    /**
     * Outer pager that hosts the single guide page. initGuide turns off swiping, so only the inner
     * pager inside the guide page changes pages.
     */
    @ViewInject(R.id.noscroll_viewpage)
    private NoScrollViewPager noscroll_viewpage;

    /**
     * Not injected: it is looked up inside the inflated guide page by initGuide, so it stays null
     * until setGuide has run.
     */
    private LinearLayout ll_guide_point;   //点的布局

    private ViewPagerAdapter beMivatecChildAdapter;
    private GuideViewPagerAdapter guideAdapter;
    /**
     * Index into dots of the highlighted dot. initDots resets it to 0, and setCurrentDot uses it
     * to un-highlight the previous dot.
     */
    private int currentIndex;      //当前的页面
    private List<View> guideChildViews;    //成为厅客新手入门的页面
    private List<View> guideViews;
    @ViewInject(R.id.public_mivatec_title_left)
    private RelativeLayout public_mivatec_title_left;
    @ViewInject(R.id.iv_public_mivatec_title_right)
    private ImageView iv_public_mivatec_title_right;
    @ViewInject(R.id.ll_service_type)
    private LinearLayout ll_service_type;  //设置服务类型
    @ViewInject(R.id.ll_mivatec)
    private LinearLayout ll_mivatec;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;        //使用者名称
    @ViewInject(R.id.tv_worktype)
    private TextView tv_worktype;          //职业类型
    @ViewInject(R.id.tv_look_count)
    private RiseNumberTextView tv_look_count;  //浏览量
    @ViewInject(R.id.tv_toadt_like)
    private RiseNumberTextView tv_toadt_like;  //今日喜欢
    @ViewInject(R.id.ll_business_order)
    private LinearLayout ll_business_order;
    @ViewInject(R.id.tv_order_count)
    private RiseNumberTextView tv_order_count;  //订单合计
    @ViewInject(R.id.ll_look)
    private LinearLayout ll_look;
    @ViewInject(R.id.ll_today_like)
    private LinearLayout ll_today_like;
    @ViewInject(R.id.ll_num_count)
    private LinearLayout ll_num_count;
    @ViewInject(R.id.ll_income)
    private LinearLayout ll_income;
    @ViewInject(R.id.ll_mivatec_help)
    private LinearLayout ll_mivatec_help;
    @ViewInject(R.id.tv_new_service)
    private TextView tv_new_service;
    @ViewInject(R.id.ll_card)
    private LinearLayout ll_card;

    /**
     * One indicator per inner guide page, built by initDots from the children of ll_guide_point.
     */
    private ImageView dots[];

    @ViewInject(R.id.iv_order_point)
    private ImageView iv_order_point;  //订单红点
    @ViewInject(R.id.ll_today_order)
    private LinearLayout ll_today_order;  //今日订单

    /**
     * Kept in a field so the share button handlers can dismiss the sheet that opened them.
     */
    private Dialog dialog;
    /**
     * Mirrors the last visibility hint. onResume and lazyLoad use it so a hidden page does not
     * refresh.
     */
    private boolean isVisible;
    /**
     * Set true only after initViews has run initIsMivatec. Before that, the injected views must
     * not be touched from the visibility callbacks.
     */
    private boolean canIsMivatec = false;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_mivatec;
    }

    /**
     * The pager may call this before initViews has run, so views are touched only once
     * canIsMivatec is true. Every time the page becomes visible the data is requested again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after the super call so it reflects the hint just passed in.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (canIsMivatec) {
                initIsMivatecUserVisable();
            }
            // The request runs on each show, even before initViews. initData returns at once when
            // no merchant code is saved.
            lazyLoad(true);

        } else {
            isVisible = false;
        }
    }

    /**
     * 回到本页（如开通厅客、登录之后）时按当前状态刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both flags are needed: the page must be showing, and the views must already be set up.
        // Returning from another screen, such as login or the join flow, then redraws the matching
        // state.
        if (isVisible && canIsMivatec) {
            initIsMivatec();
        }
    }

    /**
     * 懒加载
     */
    protected void lazyLoad(boolean needDialog) {
        if (isVisible) {
            // initData always receives true here, so the loading dialog flag does not depend on
            // the argument.
            initData(true);
        }
    }

    @Override
    protected void initViews() {
        // Hides the inherited public_title. This layout supplies its own left (card preview) and
        // right (share) title controls instead.
        public_title.setVisibility(View.GONE);
        // The state is drawn before canIsMivatec is set, so the visibility callbacks cannot redraw
        // it while this first setup is still running.
        initIsMivatec();
        canIsMivatec = true;
        // The config is cached under "config" only when retCode is "000000". A failure leaves any
        // earlier cached config in place.
        SelfDataTool.getInstance().getConfig(true, getActivity(), new VolleyCallBack<ConfigResult>() {
            @Override
            public void loadSucceed(ConfigResult result) {
                if (result.getRetCode().equals("000000")) {
                    PreferenceHelper.saveObject(getActivity(), "config", result);
                }
            }

            @Override
            public void loadFailed(VolleyError error) {

            }
        });
        //订单列表
        ll_business_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderBusinessListAct.class));
            }
        });
        ll_today_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OrderBusinessListAct.class));
            }
        });
        //浏览量
        ll_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the object that initData saves after a successful load. If nothing has
                // been cached yet, the tap does nothing.
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    String numCountUrl = loadingResult.getData().getDataStatisticsUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", numCountUrl);
                    intent.putExtra("title", "今日浏览量");
                    startActivity(intent);
                }
            }
        });
        //今日喜欢
        ll_today_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    String numCountUrl = loadingResult.getData().getDataStatisticsUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", numCountUrl);
                    intent.putExtra("title", "今日喜欢");
                    startActivity(intent);
                }
            }
        });
        //数据统计
        ll_num_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    String numCountUrl = loadingResult.getData().getDataStatisticsUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", numCountUrl);
                    intent.putExtra("title", "数据统计");
                    startActivity(intent);
                }
            }
        });
        //收入管理
        ll_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    // Same pattern as the statistics entries, but it opens the wallet URL from the
                    // cached data.
                    String incomeUrl = loadingResult.getData().getWalletUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", incomeUrl);
                    intent.putExtra("title", "收入管理");
                    startActivity(intent);
                }
            }
        });
        //厅客学堂
        ll_mivatec_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    // Opens the help URL from the cached data. The local name is reused from the
                    // income handler.
                    String incomeUrl = loadingResult.getData().getUserHelpUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", incomeUrl);
                    intent.putExtra("title", "厅客学堂");
                    startActivity(intent);
                }
            }
        });
        //名片预览
        public_mivatec_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                if (loadingResult != null) {
                    String incomeUrl = loadingResult.getData().getCardPreviewUrl();
                    Intent intent = new Intent(getActivity(), ServiceDetailsAct.class);
                    intent.putExtra("url", incomeUrl);
                    // The page title is occupation followed by nickname with no separator. For
                    // example, occupation "A" and nickname "B" give "AB".
                    intent.putExtra("title", loadingResult.getData().getOccupation() + loadingResult.getData().getNickname());
                    startActivity(intent);
                }
            }
        });
        //分享
        iv_public_mivatec_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        //名片管理
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Card editing and service type open the same activity and differ only in the
                // "title" extra.
                Intent intent = new Intent(getActivity(), UserCardSetAct.class);
                intent.putExtra("title", "名片编辑");
                startActivity(intent);
            }
        });

        //设置服务类型
        ll_service_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserCardSetAct.class);
                intent.putExtra("title", "服务项目");
                startActivity(intent);
            }
        });
    }

    /**
     * 是不是厅客
     */
    private void initIsMivatec() {
        // The dashboard needs both a merchant code and a uid. If either is empty, the guide is
        // shown instead.
        String merchnatCode = PreferenceHelper.getString("merchantCode", "");
        String uid = PreferenceHelper.getString("uid", "");
        if (merchnatCode.equals("") || uid.equals("")) {
            setGuide();
            ll_mivatec.setVisibility(View.GONE);
            noscroll_viewpage.setVisibility(View.VISIBLE);
            public_mivatec_title_left.setVisibility(View.GONE);
            iv_public_mivatec_title_right.setVisibility(View.GONE);
            tv_worktype.setVisibility(View.GONE);
            tv_user_name.setText("开启厅客之旅");
        } else {
            noscroll_viewpage.setVisibility(View.GONE);
            ll_mivatec.setVisibility(View.VISIBLE);
            // Tapping the dashboard header opens the same screen as the service-type row. The
            // listener is set again each time this branch runs.
            ll_mivatec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserCardSetAct.class);
                    intent.putExtra("title", "服务项目");
                    startActivity(intent);
                }
            });
            // Fills the name and occupation from the cache right away. initData below overwrites
            // them once fresh data arrives.
            LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
            if (typeList != null) {
                tv_worktype.setVisibility(View.VISIBLE);
                tv_user_name.setText(typeList.getData().getNickname());
                tv_worktype.setText(typeList.getData().getOccupation());
            }
            public_mivatec_title_left.setVisibility(View.VISIBLE);
            iv_public_mivatec_title_right.setVisibility(View.VISIBLE);
            noscroll_viewpage.setVisibility(View.GONE);
            initData(true);
        }
    }

    /**
     * 是不是厅客
     */
    private void initIsMivatecUserVisable() {
        // Lighter redraw used from setUserVisibleHint. It sets no listener and does not call
        // initData, because lazyLoad already loads. It also switches to the dashboard only when
        // cached data exists.
        String merchnatCode = PreferenceHelper.getString("merchantCode", "");
        String uid = PreferenceHelper.getString("uid", "");
        if (merchnatCode.equals("") || uid.equals("")) {
            ll_mivatec.setVisibility(View.GONE);
            noscroll_viewpage.setVisibility(View.VISIBLE);
            public_mivatec_title_left.setVisibility(View.GONE);
            iv_public_mivatec_title_right.setVisibility(View.GONE);
            tv_worktype.setVisibility(View.GONE);
            tv_user_name.setText("开启厅客之旅");
            setGuide();
        } else {
            LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
            // Without cached data the layout is left as it was. The tv_user_name check guards
            // against views that are not yet injected.
            if (typeList != null && tv_user_name != null) {
                tv_user_name.setText(typeList.getData().getNickname());
                tv_worktype.setText(typeList.getData().getOccupation());
                tv_worktype.setVisibility(View.VISIBLE);
                public_mivatec_title_left.setVisibility(View.VISIBLE);
                iv_public_mivatec_title_right.setVisibility(View.VISIBLE);
                noscroll_viewpage.setVisibility(View.GONE);
                ll_mivatec.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置引导页
     */
    private void setGuide() {
        // initGuide must run first: it creates guideChildViews and finds ll_guide_point, and
        // initDots reads both.
        initGuide();
        initDots();

    }

    /**
     * 加载厅客数据和订单汇总
     */
    private void initData(boolean needDialog) {
        // Only the merchant code is checked here, not the uid. That differs from the dashboard
        // test in initIsMivatec.
        final String merchantCode = PreferenceHelper.getString("merchantCode", "");
        if (!"".equals(merchantCode)) {
            SelfDataTool.getInstance().getLoadingData(needDialog, getActivity(), merchantCode, new VolleyCallBack<LoadingResult>() {
                @Override
                public void loadSucceed(LoadingResult result) {
                    // On any other retCode, nothing is updated and nothing is cached.
                    if (result.getRetCode().equals("000000")) {
                        tv_user_name.setText(result.getData().getNickname());
                        tv_worktype.setText(result.getData().getOccupation());
                        if (tv_order_count != null) {
                            // Each count follows the same rule. A non-empty string is parsed as a
                            // decimal int, so "12" shows 12. An empty string shows 0. A null value
                            // leaves that counter unchanged.
                            String totalViews = result.getData().getTotalViews();
                            String totalPraises = result.getData().getTotalPraises();
                            String totalOrder = result.getData().getTotalOrder();
                            if (totalViews != null && !totalViews.equals("")) {
                                tv_look_count.withNumber(Integer.parseInt(totalViews)).start();
                            } else if (totalViews != null && totalViews.equals("")) {
                                tv_look_count.withNumber(0).start();
                            }
                            if (totalPraises != null && !totalPraises.equals("")) {
                                tv_toadt_like.withNumber(Integer.parseInt(totalPraises)).start();
                            } else if (totalPraises != null && totalPraises.equals("")) {
                                tv_toadt_like.withNumber(0).start();
                            }
                            if (totalOrder != null && !totalOrder.equals("")) {
                                tv_order_count.withNumber(Integer.parseInt(totalOrder)).start();
                            } else if (totalOrder != null && totalOrder.equals("")) {
                                tv_order_count.withNumber(0).start();
                            }

                        }
                        // The cache is written after the views are updated. Only results with
                        // retCode "000000" reach this line.
                        PreferenceHelper.saveObject(getActivity(), "teenkerdata", result);
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {
                    // On network failure, the name and occupation fall back to the last cached
                    // result. The counters are not touched.
                    LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
                    if (typeList != null) {
                        tv_user_name.setText(typeList.getData().getNickname());
                        tv_worktype.setText(typeList.getData().getOccupation());
                    }
                }
            });
            // The order summary always requests the loading dialog, whatever needDialog was.
            SelfDataTool.getInstance().getMerchantOrderSummary(true, getActivity(), merchantCode, new VolleyCallBack<MerchantResult>() {
                @Override
                public void loadSucceed(MerchantResult result) {
                    if (result.getRetCode().equals("000000")) {
                        // The badge is shown if at least one of the waitConfirm, waitEvaluate or
                        // waitAccept strings is non-empty. This code only ever makes it visible.
                        if (!result.getData().getWaitConfirm().equals("") || !result.getData().getWaitEvaluate().equals("") || !result.getData().getWaitAccept().equals("")) {
                            iv_order_point.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void loadFailed(VolleyError error) {

                }
            });
        }
    }

    /**
     * 初始化ImageView
     */
    private void initDots() {
        // Expects ll_guide_point to have at least as many children as there are inner pages, five
        // here, each an ImageView.
        dots = new ImageView[guideChildViews.size()];
        for (int i = 0; i < guideChildViews.size(); i++) {
            // The dots are existing children of the guide layout, not views created here.
            dots[i] = (ImageView) ll_guide_point.getChildAt(i);
            dots[i].setImageResource(R.mipmap.ic_banner_point_nn);// 都设为灰色
        }
        currentIndex = 0;
        // After every dot is greyed, page 0 is highlighted to match the inner pager's first page.
        dots[currentIndex].setImageResource(R.mipmap.ic_banner_point_p);// 设置为白色，即选中状态
    }

    /**
     * 设置当前选中的点
     */
    private void setCurrentDot(int position) {
        // Out-of-range positions and a repeat of the current page are ignored. For example, with
        // current 0 and position 2, dot 2 is lit, dot 0 is greyed, and currentIndex becomes 2.
        if (position < 0 || position > guideChildViews.size() - 1
                || currentIndex == position) {
            return;
        }
        dots[position].setImageResource(R.mipmap.ic_banner_point_p);
        dots[currentIndex].setImageResource(R.mipmap.ic_banner_point_nn);
        currentIndex = position;

    }

    /**
     * 初始化引导页
     */
    private void initGuide() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The guide page is built fresh on every call, so each setGuide replaces the adapters and
        // the dot list.
        View guide1 = inflater.inflate(R.layout.become_mivatec_guide, null);

        TextView tv_be_mivatec = (TextView) guide1.findViewById(R.id.tv_be_mivatec);   //成为厅客布局
        guideViews = new ArrayList<>();
        guideViews.add(guide1);
        // Ties the dot container to this freshly inflated guide page. Dots from an earlier call
        // are no longer used.
        ll_guide_point = (LinearLayout) guide1.findViewById(R.id.ll_guide_point);
        guideAdapter = new GuideViewPagerAdapter(guideViews, getActivity());
        guideAdapter.notifyDataSetChanged();
        noscroll_viewpage.setAdapter(guideAdapter);
        // The outer pager holds only one page, so swiping is turned off.
        noscroll_viewpage.setNoScroll(true);
        ViewPager viewPage = (ViewPager) guide1.findViewById(R.id.viewpager);
        guideChildViews = new ArrayList<>();
        // There are five inner pages. Their count sets the size of dots and the upper bound
        // checked in setCurrentDot.
        guideChildViews.add(inflater.inflate(R.layout.guide_mivatec_one, null));
        guideChildViews.add(inflater.inflate(R.layout.guide_mivatec_two, null));
        guideChildViews.add(inflater.inflate(R.layout.guide_mivatec_three, null));
        guideChildViews.add(inflater.inflate(R.layout.guide_mivatec_four, null));
        guideChildViews.add(inflater.inflate(R.layout.guide_mivatec_five, null));
        beMivatecChildAdapter = new ViewPagerAdapter(guideChildViews, getActivity());
        viewPage.setAdapter(beMivatecChildAdapter);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five pages, positions 0 to 4 map to themselves under the modulo. Any other
                // position would wrap into that range.
                setCurrentDot(position % guideChildViews.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //成为厅客
        tv_be_mivatec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = PreferenceHelper.getString("uid", "");
                // A saved uid goes straight to the join flow. Otherwise the user is sent to login
                // first.
                if (!uid.equals("")) {
                    startActivity(new Intent(getActivity(), BecomeMivatecOneAct.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginTypeAct.class));
                    // Saves "teenkerconfig" as "1" when sending the user to login.
                    PreferenceHelper.putString("teenkerconfig", "1");
                }
            }
        });
    }

    /**
     * 分享
     */
    private void showShareDialog() {
        LinearLayout layout = (LinearLayout) View.inflate(getActivity(),
                R.layout.dialog_action_share, null);
        // Read once, when the sheet opens. All three share buttons use this snapshot rather than
        // any later saved data. If nothing is saved yet, the click does nothing.
        final LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(getActivity(), "teenkerdata");
        if (typeList == null) {
            return;
        }
        // The sheet opens only after the cache check, so all three handlers below can use
        // typeList.
        dialog = ShareActionSheet.showSheet(getActivity(), layout);
        // 分享到微信
        layout.findViewById(R.id.iv_share_wechat).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The share title is nickname followed by occupation, the reverse of the
                        // card-preview title. The body is the self-introduction, and the app icon
                        // is the image.
                        WeChatShare.getInstantce(getActivity()).shareToWeChat(typeList.getData().getCardPreviewUrl(), typeList.getData().getNickname() + typeList.getData().getOccupation(), typeList.getData().getSelfIntroduction(),
                                getBitmapByDrawable(R.mipmap.ic_launcher));
                        dialog.dismiss();
                    }
                });

        // 分享到朋友圈
        layout.findViewById(R.id.iv_share_friend_circle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstantce(getActivity()).shareFriendCircle(typeList.getData().getCardPreviewUrl(), typeList.getData().getNickname() + typeList.getData().getOccupation(), typeList.getData().getSelfIntroduction(),
                                getBitmapByDrawable(R.mipmap.ic_launcher));
                        dialog.dismiss();
                    }
                });

        // 分享二维码
        layout.findViewById(R.id.iv_share_code).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The QR dialog uses the card URL from the snapshot. The share sheet is
                        // dismissed right after it opens.
                        showShareCode(typeList.getData().getQcardUrl());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 分享二维码
     *
     * @param codeUrl
     */
    private void showShareCode(String codeUrl) {
        // A local dialog that shadows the dialog field, so the field still refers to the share
        // sheet.
        QrurlDialog dialog = new QrurlDialog(getActivity(), codeUrl);
        dialog.show();
    }

    /**
     * 获取图片
     *
     * @param id
     * @return
     */
    private Bitmap getBitmapByDrawable(int id) {
        // Decodes the resource again on every share tap. Nothing is kept between calls.
        return BitmapFactory.decodeResource(getResources(), id);
    }

}
