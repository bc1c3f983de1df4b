/*
 * Sends user feedback. The submit button reads two text fields and requires both to be non-empty
 * after trimming. It then posts them with the device id through SelfDataTool.feedBack. A SUCCESS
 * reply shows a toast and closes the screen.
 */
package com.mivatec.module.self.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.module.self.domain.FeedBackResult;
import com.mivatec.module.self.factory.SelfDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.DeviceUtil;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

/**
 * 应用反馈
 */
public class FeedBackAct extends BaseActivity {

    @ViewInject(R.id.et_detail)
    private EditText et_detail;

    @ViewInject(R.id.et_digest)
    private EditText et_digest;

    @ViewInject(R.id.tv_submit_feedback)
    private TextView tv_submit_feedback;

    @Override
    protected int getChildInflateLayout() {
        return R.layout.act_feedback;
    }

    @Override
    protected void initViews() {
        showTitleLeftBtn();
        setTitleMiddleText("应用反馈");
        setSwipeBackEnable(true);

        tv_submit_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String detail = et_detail.getText().toString().trim();
                String digest = et_digest.getText().toString().trim();
                // detail is checked before digest, so with both empty only the first tip appears;
                // each click shows at most one tip.
                if (detail.equals("")){
                    Tips.instance.tipShort("请输入摘要",false);
                }else if (digest.equals("")){
                    Tips.instance.tipShort("请输入描述",false);
                }else{
                    // detail is passed before digest, and the device id follows them; the order
                    // must match SelfDataTool.feedBack.
                    SelfDataTool.getInstance().feedBack(true, FeedBackAct.this,detail,digest, DeviceUtil.getDeviceId(FeedBackAct.this), new VolleyCallBack<FeedBackResult>() {
                        @Override
                        public void loadSucceed(FeedBackResult result) {
                            // Success here is judged by ret equal to SUCCESS, not by a retCode as
                            // on the login screens. Any other reply or a network failure keeps the
                            // screen open with the typed text intact.
                            if (result.getRet().equals("SUCCESS")){
                                Tips.instance.tipShort("反馈成功",true);
                                finish();
                            }
                        }

                        @Override
                        public void loadFailed(VolleyError error) {

                        }
                    });
                }
            }
        });


    }
}
