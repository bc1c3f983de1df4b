/*
 * Lets the user set a price and a note for one project passed in by the caller, sends them to the
 * server as a new template, and on success shares the resulting detail link to WeChat. Views are
 * bound in onFindView. Then onNodeFragmentViewCreated sets the title, registers click handling,
 * reads the project from the arguments and fills the header, in that order. The fragment is its
 * own request callback. The pending RequestHandle and the lazily built progress dialog are shared
 * between sending, the dialog's cancel action and onPause, which cancels the request and hides the
 * dialog.
 */
package com.mivatec.server.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.pay.com.pengsdk.sdk.http.impl.Callback;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.webview.edit.MaterialEditText;
import com.mivatec.R;
import com.mivatec.http.ImageWorker;
import com.mivatec.server.ServerNetController;
import com.mivatec.server.entity.ServerEntity;
import com.mivatec.server.entity.TemplateEntity;
import com.mivatec.server.responser.UserCreateTemplateResponser;
import com.mivatec.utils.Utility;

public class CreateTemplateFragment extends NodeFragment implements View.OnClickListener , Callback<UserCreateTemplateResponser> {

    /**
     * Key under which the caller stores the ServerEntity.ProjectInfo to edit in the node fragment
     * arguments.
     */
    public static final String EXTRA_DATA_KEY = "EXTRA_DATA_KEY";

    BitmapDrawable bitmapDrawable;

    private MaterialEditText mEtPrice;

    private Button                  mBtSendFriends;

    private SimpleDraweeView        mHeadImage;
    private TextView                mHeadTitleEn;
    private TextView                mHeadTitle;
    private MaterialEditText        mEtDescription;

    private LinearLayout            mPriceLayout;


    private TextView                mTitleName;
    private View                    mleftBackBtn;

    private ProgressDlg              mProgressDlg;

    /**
     * Stays null when no arguments were given; showView and sendFriends then do nothing.
     */
    private ServerEntity.ProjectInfo    mProjectData;

    /**
     * Overwritten by each send, so cancelNetWork only reaches the most recent request.
     */
    private RequestHandle               mRequestHandle;

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_template_layout, null);
        return view;
    }

    @Override
    public void onFindView(View parentView) {

        mEtDescription      = (MaterialEditText) parentView.findViewById(R.id.create_tamplate_description_et);
        mHeadImage          = (SimpleDraweeView) parentView.findViewById(R.id.set_price_head_image);
        mHeadTitleEn        = (TextView)         parentView.findViewById(R.id.server_list_item_tv_top);
        mHeadTitle          = (TextView)         parentView.findViewById(R.id.server_list_item_tv_bottom);
        mPriceLayout        = (LinearLayout)     parentView.findViewById(R.id.set_price_bt_ll);
        mTitleName          = (TextView)         parentView.findViewById(R.id.title_name);
        mleftBackBtn        = parentView.findViewById(R.id.title_back);
        mBtSendFriends      = (Button)           parentView.findViewById(R.id.set_price_bt_send_friends);
        mEtPrice            = (MaterialEditText) parentView.findViewById(R.id.set_price_edit);

    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initTitle();
        setListener();
        // initData must precede showView, which reads mProjectData.
        initData(getNodeFragmentArguments());
        showView();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelNetWork();
        dissProgress();
    }

    private void initData(NodeFragmentBundle bundle) {
        if (bundle != null) {
            // The cast throws ClassCastException if something other than a ProjectInfo was stored
            // under the key.
            mProjectData = (ServerEntity.ProjectInfo)bundle.getObject(EXTRA_DATA_KEY);
        }

    }

    private void initTitle() {
        mTitleName.setText(getString(R.string.modify_the_price));
    }

    private void setListener() {
        mBtSendFriends.setOnClickListener(this);
        mleftBackBtn.setOnClickListener(this);
        mPriceLayout.setOnClickListener(this);
    }

    private void showView() {
        if (mProjectData != null) {
            // A project without images shows no head image.
            if (mProjectData.images != null && !mProjectData.images.isEmpty())
            ImageWorker.imageLoader(mHeadImage, ImageWorker.ResizeOptionsEnum.HEAD_IMAGE, mProjectData.images.get(0));
            mHeadTitle.setText(mProjectData.title);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three registered in setListener.
        if (mBtSendFriends == v) {
            sendFriends();
        } else if (mleftBackBtn == v) {
            finishFragment();
        } else if (mPriceLayout == v) {
            mEtPrice.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED shows the keyboard even though the tap was on the surrounding row, not
            // on the edit text itself.
            inputMethodManager.showSoftInput(mEtPrice, InputMethodManager.SHOW_FORCED);
        }
    }

    private void sendFriends() {
        if (mProjectData != null) {
            String price = getPrice(mEtPrice);
            if (Utility.isNumber(price)) {
                // The comparison is on text, so only an exact "0" gives this message; "00" or
                // "0.0" never match it.
                if ("0".equals(price)) {
                    ToastHelper.showToast(getString(R.string.the_amount_can_not_be_0));
                } else {
                    // The raw field text is sent. It equals price here, because getPrice only
                    // changes empty text, and empty text maps to "0", which cannot reach this
                    // branch.
                    String sum = mEtPrice.getText().toString();
                    String description = mEtDescription.getText().toString();
                    String projectId = mProjectData.pId;
                    // Passing this makes onSuccess or onFailure receive the result; the handle is
                    // kept so onPause or a dialog cancel can abort it.
                    mRequestHandle = ServerNetController.getInstance().sendTemplateFriends(this, projectId, sum, description);
                    showProgress();
                }
            } else {
                ToastHelper.showToast(getString(R.string.please_enter_the_correct_price));
            }
        }
    }

    private void showProgress() {
        // The dialog is built once and reused; when the user cancels it, the pending request is
        // cancelled too.
        if (mProgressDlg == null) {
            mProgressDlg = new ProgressDlg(getActivity());
            mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelNetWork();
                }
            });
        }
        mProgressDlg.show();
    }

    private void dissProgress() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    private void cancelNetWork() {
        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
        }
    }

    private String getPrice(MaterialEditText priceEditText) {
        String price = priceEditText.getText().toString();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }

        return price;
    }

    /**
     * Builds three lines: the two total-price string resources, then the price with a yuan sign,
     * so a price of 128 ends in "¥128".
     */
    private String assemblePrice(String price, String desc) {
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.total_price_en));
        sb.append("\n");
        sb.append(getString(R.string.total_price));
        sb.append("\n");
        sb.append("¥"+price);

        return sb.toString();
    }

    private Bundle ceateShareBundle(ServerEntity.ProjectInfo info, TemplateEntity templateEntity) {
        Bundle bundle = null;
        // Returns null when either the project or the server result is missing.
        if (info != null && templateEntity != null) {
            bundle = new Bundle();
            bundle.putString("url", templateEntity.getDetail_url());
            bundle.putString("title", "");
            // The shared amount comes from the server's template result, not from the text the
            // user typed.
            bundle.putString("description", assemblePrice(templateEntity.getSum(), templateEntity.getRemark()));
            bundle.putByteArray("thumb", loadShareImage());
        }

        return bundle;
    }

    private byte[] loadShareImage() {
        // Decodes the bundled icon on each share and converts it to bytes for the thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_pay_icon);
        byte[] imageByte = Utility.bitmap2Byte(bmp);

        return imageByte;
    }

    @Override
    public void onSuccess(UserCreateTemplateResponser result) {
        TemplateEntity templateEntity = result.getCreateTemplateEntity();
        Bundle bundle = ceateShareBundle(mProjectData, templateEntity);
        // The bundle may be null here when the server result carried no template entity.
        Utility.Wechat.share2Wechat(getActivity(), false, bundle);

        dissProgress();
    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        // Only hides the dialog; no message is shown here.
        dissProgress();
        return false;
    }

}
