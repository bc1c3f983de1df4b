/*
 * Shows a merchant's orders in three swipeable pages with tab labels, a sliding cursor and red
 * badge points, and routes fragment actions to sharing, a help page or copying a contact ID.
 * initViews wires the pager, fragments and tab clicks, then requests an order summary whose two
 * fields decide which badge shows and which page opens. Tab clicks and swipes both end in
 * MyOnPageChangeListener.onPageSelected, which recolors tabs, hides badges and animates the cursor
 * layout using offset, bmpW and currIndex. Each fragment calls back through OrderCloseCallback
 * into showShareDialog, toStudy, Call or finish, and the share sheet and toStudy read the profile
 * cached under "teenkerdata".
 */
package com.mivatec.module.mivatec.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.LoadingResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.module.mivatec.domain.MerchantResult;
import com.mivatec.module.mivatec.fragment.OrdereBusinessAllFrg;
import com.mivatec.module.mivatec.fragment.OrdereBussinessEvaluateFrg;
import com.mivatec.module.mivatec.fragment.OrdereBussinessIngFrg;
import com.mivatec.module.mivatec.interfaces.OrderCloseCallback;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.utils.share.wx.WeChatShare;
import com.mivatec.views.CustomIOSDialog;
import com.mivatec.views.QrurlDialog;
import com.mivatec.views.ShareActionSheet;
import com.mivatec.views.annotation.ViewInject;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.ArrayList;
import java.util.List;

public class OrderBusinessListAct extends BaseActivity
{
    @ViewInject(R.id.cursor) private ImageView cursor;
    @ViewInject(R.id.tab1) private TextView tab1;
    @ViewInject(R.id.tab2) private TextView tab2;
    @ViewInject(R.id.tab3) private TextView tab3;
    @ViewInject(R.id.layout) private RelativeLayout layout;
    @ViewInject(R.id.order_list_page) private ViewPager order_list_page;
    @ViewInject(R.id.iv_ing_red_point) private ImageView iv_ing_red_point;
    @ViewInject(R.id.iv_evaluate_red_point) private ImageView iv_evaluate_red_point;
    @ViewInject(R.id.iv_all_red_point) private ImageView iv_all_red_point;

    private String merchantCode;//检查是否有小红点更新的必须参数

    /**
     * Left padding of the cursor layout, in pixels, so the cursor line sits centered under the
     * first tab; set by initImageView.
     */
    private int offset = 0;
    /**
     * Page index the cursor currently sits under (0 to 2); onPageSelected reads it to pick the
     * animation's start point, then overwrites it.
     */
    private int currIndex = 0;
    /**
     * Pixel width of the cursor line image, decoded once in initImageView.
     */
    private int bmpW;
    /**
     * Share sheet currently shown; its click handlers dismiss it through this field, so a second
     * showShareDialog call replaces it.
     */
    private Dialog dialog;


    @Override
    protected int getChildInflateLayout()
    {
        return R.layout.act_business_orderlist;
    }


    @Override
    protected void initViews()
    {
        showTitleLeftBtn();
        setTitleMiddleText("订单列表");
        setSwipeBackEnable(true);
        // initImageView must run before the summary request below, because it installs the page
        // listener that reacts to the setCurrentItem calls in the callback.
        order_list_page.setOffscreenPageLimit(0);
        initImageView();
        initFragment();
        tab1.setOnClickListener(new MyOnClickListener(0));
        tab2.setOnClickListener(new MyOnClickListener(1));
        tab3.setOnClickListener(new MyOnClickListener(2));

        // Falls back to an empty string when no merchant code has been saved, and the request is
        // still sent with it.
        merchantCode = PreferenceHelper.getString("merchantCode", "");

        // The callback picks the start page: a non-empty waitConfirm shows the in-progress point
        // and stays on page 0; otherwise a non-empty waitEvaluate shows the evaluate point and
        // jumps to page 1. Example: waitConfirm "" and waitEvaluate "3" give page 1; both
        // non-empty give page 0 with only the in-progress point.
        SelfDataTool.getInstance().getMerchantOrderSummary(true, this, merchantCode, new VolleyCallBack<MerchantResult>()
        {
            @Override
            public void loadSucceed(MerchantResult result)
            {
                // Any other return code, or a failed request, leaves the badges and the current
                // page untouched.
                if (result.getRetCode().equals("000000"))
                {
                    if (!result.getData().getWaitConfirm().equals(""))
                    {//有进行中订单
                        iv_ing_red_point.setVisibility(View.VISIBLE);
                        order_list_page.setCurrentItem(0);
                    }
                    else if (!result.getData().getWaitEvaluate().equals(""))
                    {//有已完成订单
                        iv_evaluate_red_point.setVisibility(View.VISIBLE);
                    }
                    // Repeats the else branch's condition in full, so the jump to page 1 happens
                    // only when nothing is waiting for confirmation.
                    if (!result.getData().getWaitEvaluate().equals("") && result.getData().getWaitConfirm().equals(""))
                    {
                        iv_evaluate_red_point.setVisibility(View.VISIBLE);
                        order_list_page.setCurrentItem(1);
                    }
                }
            }

            // Failures are ignored: no badge, no page change and no message.
            @Override
            public void loadFailed(VolleyError volleyError)
            {

            }
        });
    }

    /**
     * Shared by both buttons of the dialog built in Call; the positive button opens WeChat before
     * closing, the negative only closes, and any other button code does nothing.
     */
    private DialogInterface.OnClickListener vChatDialogButtonClickListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    WeChatShare.getInstantce(OrderBusinessListAct.this).openWeChat();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // cancel
                    dialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Builds the three pages and gives each the same callback set, so close, share, help and copy
     * actions behave identically whatever page raised them.
     */
    private void initFragment()
    {
        OrdereBussinessIngFrg ordereBussinessIngFrg = new OrdereBussinessIngFrg();
        ordereBussinessIngFrg.setListener(new OrderCloseCallback()
        {
            @Override
            public void orderColse()
            {
                finish();
            }

            @Override
            public void orderShare()
            {
                showShareDialog();
            }

            @Override
            public void orderStudy()
            {
                toStudy();
            }

            @Override
            public void orderCall()
            {
                Call();
            }
        });

        OrdereBussinessEvaluateFrg ordereBussinessEvaluateFrg = new OrdereBussinessEvaluateFrg();
        ordereBussinessEvaluateFrg.setListener(new OrderCloseCallback()
        {
            @Override
            public void orderColse()
            {
                finish();
            }

            @Override
            public void orderShare()
            {
                showShareDialog();
            }

            @Override
            public void orderStudy()
            {
                toStudy();
            }

            @Override
            public void orderCall()
            {
                Call();
            }
        });


        OrdereBusinessAllFrg ordereBusinessAllFrg = new OrdereBusinessAllFrg();
        ordereBusinessAllFrg.setListener(new OrderCloseCallback()
        {
            @Override
            public void orderColse()
            {
                finish();
            }

            @Override
            public void orderShare()
            {
                showShareDialog();
            }

            @Override
            public void orderStudy()
            {
                toStudy();
            }

            @Override
            public void orderCall()
            {
                Call();
            }
        });
        // List order fixes the page indices: 0 in progress, 1 evaluate, 2 all, matching tab1 to
        // tab3 and the indices passed to MyOnClickListener.
        final List<Fragment> frags = new ArrayList<Fragment>();
        frags.add(ordereBussinessIngFrg);
        frags.add(ordereBussinessEvaluateFrg);
        frags.add(ordereBusinessAllFrg);
        // getItem hands back the prebuilt instances rather than creating new fragments, so the
        // listeners set above stay attached to whatever the pager shows.
        order_list_page.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public Fragment getItem(int i)
            {
                return frags.get(i);
            }

            @Override
            public int getCount()
            {
                return frags.size();
            }
        });
    }


    /**
     * Computes the cursor geometry before creating MyOnPageChangeListener, whose one and two
     * fields are fixed from offset and bmpW at construction.
     */
    private void initImageView()
    {
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_order_state_line).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centers the line inside one third of the screen. Example: a 1080 px screen and a 60 px
        // image give (360 - 60) / 2 = 150 px.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        cursor.setBackgroundResource(R.mipmap.ic_order_state_line);
        // The whole layout is shifted by padding, and the page animations later translate this
        // layout rather than the cursor view itself.
        layout.setPadding(offset, 0, 0, 0);
        order_list_page.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Resets all three tabs to the common color first, so exactly the given tab ends up
     * highlighted.
     */
    private void setTabColor(TextView tv)
    {
        tab1.setTextColor(getResources().getColor(R.color.tab_common_text_color));
        tab2.setTextColor(getResources().getColor(R.color.tab_common_text_color));
        tab3.setTextColor(getResources().getColor(R.color.tab_common_text_color));
        tv.setTextColor(getResources().getColor(R.color.tab_selector_text_color));
    }

    /**
     * Tab click handler; it only moves the pager, so color, badge and cursor changes come from
     * onPageSelected.
     */
    public class MyOnClickListener implements View.OnClickListener
    {
        private int index = 0;

        public MyOnClickListener(int i)
        {
            index = i;
        }

        public void onClick(View v)
        {
            order_list_page.setCurrentItem(index);
        }
    }

    /**
     * Turns page selections into tab color, badge and cursor updates; scrolling callbacks are left
     * empty, so the cursor moves only once a page is selected.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        /**
         * Distance between neighboring tab slots: with offset 150 and bmpW 60, one is 360 and two
         * is 720, i.e. one and two thirds of a 1080 px screen.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        public void onPageScrollStateChanged(int state)
        {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        /**
         * Animates from the slot of currIndex to the slot of position; page 0 ends at 0, page 1 at
         * one and page 2 at two, and starting from page 0 begins at offset.
         */
        public void onPageSelected(int position)
        {
            // Stays null when position equals currIndex, since no case branch covers that pair.
            Animation animation = null;
            switch (position)
            {
                case 0:
                    if (currIndex == 1)
                    {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    else if (currIndex == 2)
                    {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    setTabColor(tab1);
                    order_list_page.setCurrentItem(0);

                    break;
                case 1:
                    if (currIndex == 0)
                    {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    else if (currIndex == 2)
                    {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    setTabColor(tab2);
                    // Selecting page 1 hides the in-progress point; the evaluate point is hidden
                    // only when page 2 is selected.
                    iv_ing_red_point.setVisibility(View.GONE);
                    order_list_page.setCurrentItem(1);

                    break;
                case 2:
                    if (currIndex == 0)
                    {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    }
                    else if (currIndex == 1)
                    {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    setTabColor(tab3);
                    order_list_page.setCurrentItem(2);
                    iv_evaluate_red_point.setVisibility(View.GONE);
                    break;
            }
            // Saved before animating so the next selection starts from this page's slot.
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            layout.startAnimation(animation);
        }
    }

    /**
     * Builds the bottom share sheet: the WeChat and moments targets share the cached card URL,
     * nickname plus occupation, introduction and the launcher icon.
     */
    private void showShareDialog()
    {
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.dialog_action_share, null);
        dialog = ShareActionSheet.showSheet(this, layout);

        // Reads the cached profile once. Every share target below uses its card URL, name,
        // occupation and introduction; with no cached profile a target only closes the sheet.
        final LoadingResult typeList = (LoadingResult) PreferenceHelper.readObject(this, "teenkerdata");

        layout.findViewById(R.id.iv_share_wechat).setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (typeList != null)
                        {
                            WeChatShare.getInstantce(OrderBusinessListAct.this).shareToWeChat(typeList.getData().getCardPreviewUrl(), typeList.getData().getNickname() + typeList.getData().getOccupation(), typeList.getData().getSelfIntroduction(), getBitmapByDrawable(R.mipmap.ic_launcher));
                        }
                        dialog.dismiss();
                    }
                });

        layout.findViewById(R.id.iv_share_friend_circle).setOnClickListener(
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (typeList != null)
                        {
                            WeChatShare.getInstantce(OrderBusinessListAct.this).shareFriendCircle(typeList.getData().getCardPreviewUrl(), typeList.getData().getNickname() + typeList.getData().getOccupation(), typeList.getData().getSelfIntroduction(), getBitmapByDrawable(R.mipmap.ic_launcher));
                        }
                        dialog.dismiss();
                    }
                });

        // The QR code target is hidden, though its click handler is still attached below.
        layout.findViewById(R.id.iv_share_code).setVisibility(View.GONE);
        layout.findViewById(R.id.iv_share_code).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (typeList != null)
                        {
                            showShareCode(typeList.getData().getQcardUrl());
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Shows the card's QR code URL in a QrurlDialog.
     */
    private void showShareCode(String codeUrl)
    {
        new QrurlDialog(this, codeUrl).show();
    }

    /**
     * Opens the help page whose URL comes from the cached profile; with no cached profile it only
     * closes this screen.
     */
    private void toStudy()
    {
        // finish only marks the activity as finishing, so the lines below still run and the help
        // page starts as this screen closes.
        finish();
        LoadingResult loadingResult = (LoadingResult) PreferenceHelper.readObject(this, "teenkerdata");
        String incomeUrl = "";
        if (loadingResult != null)
        {
            incomeUrl = loadingResult.getData().getUserHelpUrl();
            Intent intent = new Intent(this, ServiceDetailsAct.class);
            intent.putExtra("url", incomeUrl);
            intent.putExtra("title", "厅客学堂");
            startActivity(intent);
        }
    }

    /**
     * Decodes a fresh bitmap from the resource on each call; the share targets use it for the
     * launcher icon thumbnail.
     */
    private Bitmap getBitmapByDrawable(int drawResId)
    {
        return BitmapFactory.decodeResource(getResources(), drawResId);
    }


    /**
     * Copies a fixed text to the clipboard, then asks through a dialog whether to open WeChat;
     * both buttons go to vChatDialogButtonClickListener.
     */
    private void Call()
    {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Both branches do the same work with the text ClipboardManager type; only the constant's
        // access path differs.
        if (currentapiVersion > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            ClipboardManager m = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            m.setText("DEMOWXID");
        }
        else
        {
            ClipboardManager m = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
            m.setText("DEMOWXID");
        }

        CustomIOSDialog.Builder builder = new CustomIOSDialog.Builder(this);
        builder.setMessage("厅客小编的微信号已复制到剪切板，是否前往微信？");
        builder.setPositiveButton("前往微信", vChatDialogButtonClickListener);
        builder.setNegativeButton("稍后再说", vChatDialogButtonClickListener);
        builder.create().show();
    }
}
