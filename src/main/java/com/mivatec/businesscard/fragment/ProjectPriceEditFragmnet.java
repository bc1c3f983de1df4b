/*
 * Lets the user edit a project's price and pick one of three price kinds (fixed, floor, none),
 * then hands the chosen price and kind back as a fragment result. The incoming ProjectInfo is read
 * in onCreate and the views are bound in onFindView. onNodeFragmentViewCreated then builds the tab
 * controller, fills the form and attaches listeners, in that order. Tab clicks and the stored
 * priceType both go through setPriceTypeIcon, which keeps mCurPriceType, the edit box and the
 * start icon in step. Confirming checks the text and returns it; the back button closes the page
 * without setting a result.
 */
package com.mivatec.businesscard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.pay.com.pengsdk.sdk.widget.webview.edit.MaterialEditText;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.businesscard.widget.PriceTypeTabController;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.utils.Utility;
import com.umeng.analytics.MobclickAgent;

public class ProjectPriceEditFragmnet extends NodeFragment implements AdapterView.OnItemClickListener,RippleView.OnDelayOnClickListner,View.OnClickListener{


    /**
     * Result key for the price string returned on confirm.
     */
    public static final String EXTRA_PRICE_KEY = "extra_price_key";

    /**
     * Result key for the price kind, sent as the decimal string of mCurPriceType.getIndex().
     */
    public static final String EXTRA_PRICE_TYPE_KEY = "extra_price_type_key";

    /**
     * Argument key under which the ProjectInfo object being edited is passed in.
     */
    public static final String EXTRA_TEXT_KEY = "extra_text_key";

    /**
     * The three codes here are compared both with the stored priceType and with the tab position
     * turned into a string, so tab positions 0, 1 and 2 must line up with fixed, floor and none.
     */
    private static final String priceType_0 = "0";

    private static final String priceType_1 = "1";

    private static final String priceType_2 = "2";

    private ServerEntity.ProjectInfo mEntity;

    private RippleView mRvTitleRight;

    private TextView mTvTitleName;

    private TextView mTvRightText;

    private PriceTypeTabController mTabController;

    private TextView mEtFixPriceType;

    private TextView mEtPricefloorType;

    private TextView mEtPriceNoType;

    private MaterialEditText mEditPrice;

    /**
     * Stays fixed unless the stored priceType or a tab click picks another kind; this is the kind
     * sent back on confirm.
     */
    private PriceTypeTabController.PriceType mCurPriceType = PriceTypeTabController.PriceType.PRICE_FIX_TYPE;

    private TextView mBack;

    private View mPriceStartIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so mEntity is ready when onNodeFragmentViewCreated fills
        // the form; it stays null when there are no arguments.
        initData(getNodeFragmentArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.project_price_edit_layout,null);
    }

    @Override
    public void onFindView(View parentView) {
        mEtFixPriceType = (TextView)parentView.findViewById(R.id.price_tv_fixed_price);
        mEtPricefloorType = (TextView)parentView.findViewById(R.id.price_tv_price_floor);
        mEtPriceNoType = (TextView)parentView.findViewById(R.id.price_tv_price_no);
        mEditPrice = (MaterialEditText)parentView.findViewById(R.id.set_price_edit);
        mTvTitleName = (TextView)parentView.findViewById(R.id.title_name);
        mRvTitleRight = (RippleView)parentView.findViewById(R.id.user_title_share_rv);
        mTvRightText = (TextView)parentView.findViewById(R.id.title_right_text);
        mPriceStartIcon =parentView.findViewById(R.id.set_price_start_icon);
        mBack = (TextView)parentView.findViewById(R.id.title_back);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle();
        // The tab controller must exist before upDataUI, because setPriceType calls setTabSelect
        // on it.
        initPriceTab();
        upDataUI(mEntity);
        setListner();
    }

    public void initData(NodeFragmentBundle bundle){
        if(bundle != null){
            // The incoming object uses EXTRA_TEXT_KEY, while the result uses EXTRA_PRICE_KEY and
            // EXTRA_PRICE_TYPE_KEY.
            mEntity = (ServerEntity.ProjectInfo)bundle.getObject(EXTRA_TEXT_KEY);
        }
    }

    private void initTitle(){
        mTvRightText.setText(R.string.fix);
        mTvTitleName.setText(R.string.project_edit_price);
        mRvTitleRight.setVisibility(View.VISIBLE);
    }

    private void initPriceTab(){
        mTabController = new PriceTypeTabController();
        // Tabs are added in the order fixed, floor, none, which is what makes a click position
        // match priceType_0 to priceType_2.
        mTabController.addTabView(mEtFixPriceType, PriceTypeTabController.PriceType.PRICE_FIX_TYPE);
        mTabController.addTabView(mEtPricefloorType, PriceTypeTabController.PriceType.PRICE_FLOOR_TYPE);
        mTabController.addTabView(mEtPriceNoType, PriceTypeTabController.PriceType.PRICE_NO_TYPE);
        mTabController.setStateCheckedColor(MyApplication.appContext.getResources().getColor(R.color.default_font_color_g3),MyApplication.appContext.getResources().getColor(R.color.default_bg_color_r_backgroud));
    }

    private void setListner(){
        mBack.setOnClickListener(this);
        mRvTitleRight.setOnDelayOnClickListner(this);
        mTabController.setOnItemClickListener(this);
    }

    private void upDataUI(ServerEntity.ProjectInfo mEntity){
        if(mEntity != null && !TextUtils.isEmpty(mEntity.priceValue)){
            // An empty stored price leaves the edit box as inflated; setPriceType below may still
            // overwrite its text.
            mEditPrice.setText(mEntity.priceValue);
        }
        setPriceType(mEntity);
    }

    private void setPriceType(ServerEntity.ProjectInfo mEntity){
        if(mEntity != null && !TextUtils.isEmpty(mEntity.priceType)){
            // A priceType outside "0" to "2" matches no branch, so the kind keeps its current
            // value, fixed by default.
            setPriceTypeIcon(mEntity.priceType,mEntity);
        }
        // Selects the tab for whatever kind is current, whether or not the entity supplied one.
        mTabController.setTabSelect(mCurPriceType);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The int position becomes a string, so a click at position 1 gives "1" and picks the
        // floor kind.
        setPriceTypeIcon(position + "",mEntity);
    }

    private void setPriceTypeIcon(String position,ServerEntity.ProjectInfo entity){
        if (priceType_0.equals(position)) {
            MobclickAgent.onEvent(getActivity(),"Button_EditPrice_ThreeKindsOfPrice" , "1");
            mCurPriceType = PriceTypeTabController.PriceType.PRICE_FIX_TYPE;
            // Switching to fixed or floor reloads the stored price and replaces anything typed;
            // with no entity the box is cleared.
            mEditPrice.setText(entity != null ? entity.priceValue : null);
            mEditPrice.setEnabled(true);
            mPriceStartIcon.setVisibility(View.INVISIBLE);
        } else if (priceType_1.equals(position)) {
            MobclickAgent.onEvent(getActivity(),"Button_EditPrice_ThreeKindsOfPrice" , "2");
            mCurPriceType = PriceTypeTabController.PriceType.PRICE_FLOOR_TYPE;
            mEditPrice.setText(entity != null ? entity.priceValue : null);
            mEditPrice.setEnabled(true);
            // The start icon is shown only for the floor kind.
            mPriceStartIcon.setVisibility(View.VISIBLE);
        } else if (priceType_2.equals(position)) {
            MobclickAgent.onEvent(getActivity(),"Button_EditPrice_ThreeKindsOfPrice" , "3");
            mCurPriceType = PriceTypeTabController.PriceType.PRICE_NO_TYPE;
            // The no-price kind forces "0" and locks the box, so confirming then returns "0" with
            // the none kind.
            mEditPrice.setText("0");
            mEditPrice.setEnabled(false);
            mPriceStartIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRippleClick(View v) {
        if(mRvTitleRight ==v){
            // An empty box reads as "0", so confirming with nothing typed returns a zero price if
            // Utility.isNumber accepts it.
            String price = getPrice(mEditPrice);
            if(Utility.isNumber(price)){
                NodeFragmentBundle bundle = new NodeFragmentBundle();
                bundle.putString(EXTRA_PRICE_KEY, price);
                bundle.putString(EXTRA_PRICE_TYPE_KEY, "" + mCurPriceType.getIndex());
                setResult(ResultType.OK, bundle);
                // The result is stored before finishFragment closes the page.
                finishFragment();
            }else{
                // When the check fails the page stays open and no result is set.
                Toast.makeText(getActivity(), getString(R.string.please_enter_the_correct_price), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private String getPrice(MaterialEditText priceEditText) {
        String price = priceEditText.getText().toString();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        return price;
    }

    @Override
    public void onClick(View v) {
        if(v == mBack){
            finishFragment();
        }
    }
}
