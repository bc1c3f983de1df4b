package com.mivatec.module.self.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatec.R;
import com.mivatec.base.BaseActivity;
import com.mivatec.utils.Tips;
import com.mivatec.views.annotation.ViewInject;

/**
 * First of the three sign-up steps. It collects a nickname and a job type and passes them to
 * BecomeMivatecTwoAct.
 */
public class BecomeMivatecOneAct extends BaseActivity{

	@ViewInject(R.id.et_nickname)
	private EditText et_nickname;
	@ViewInject(R.id.et_job_type)
	private EditText et_job_type;
	@ViewInject(R.id.tv_myjob_type)
	private TextView tv_myjob_type;
	@Override
	protected int getChildInflateLayout() {
		return R.layout.become_mivatec_1;
	}

	@Override
	protected void initViews() {
		showTitleLeftBtn();
		setTitleMiddleText("成为厅客（1/3）");
		setSwipeBackEnable(true);
		tv_myjob_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty after trimming. The trimmed values go out under
				// "nickname" and "jobtype", the same strings as BecomeMivatecTwoAct's NICKNAME and
				// JOBTYPE.
				if(!TextUtils.isEmpty(et_nickname.getText().toString().trim())&&
						!TextUtils.isEmpty(et_job_type.getText().toString().trim())){
					Intent intent=new Intent(BecomeMivatecOneAct.this,BecomeMivatecTwoAct.class);
					intent.putExtra("nickname", et_nickname.getText().toString().trim());
					intent.putExtra("jobtype", et_job_type.getText().toString().trim());
					startActivity(intent);
				}else{
					Tips.instance.tipShort("请填写完整信息",false);
				}
			}
		});
	}

}
