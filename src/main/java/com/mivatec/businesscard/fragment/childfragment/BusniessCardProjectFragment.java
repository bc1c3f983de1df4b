/*
 * Shows an add-project button on the business card edit screen. Tapping the button opens the
 * business project list with request code 401, and getRequestCode reports the same code to the
 * card-update listener. setIServerEntity keeps the given entity and hands its project list to
 * setAdapter.
 */
package com.mivatec.businesscard.fragment.childfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.pay.com.pengsdk.sdk.widget.rippleeffect.RippleView;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.businesscard.BusinessCardUiManager;
import com.mivatec.businesscard.fragment.BusinessCardFragment;
import com.mivatec.server.entity.IServerEntity;
import com.mivatec.server.entity.ServerEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BusniessCardProjectFragment extends Fragment implements RippleView.OnDelayOnClickListner ,BusinessCardFragment.OnUpDataUserCardListener {

	private RippleView mBtAddProject;

	/**
	 * A single value, 401, both opens the project list and is returned by getRequestCode, so the
	 * two stay matched.
	 */
	private final int REQUEST_CODE = 401;

	/**
	 * Only assigned through setIServerEntity, and only with a non-null value.
	 */
	private IServerEntity mData;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.includ_business_project,null);
		// The button is bound while the view is created, so it exists by the time
		// onActivityCreated attaches the listener.
		onFindView(parent);
		return parent;
	}
	
	private void onFindView(View viewParent){
		mBtAddProject = (RippleView) viewParent.findViewById(R.id.business_edit_v_addproject);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Attaching the listener here relies on onCreateView having already bound mBtAddProject.
		setListener();
	}
	
	private void initData(NodeFragmentBundle bundle){
		
	}
	
	private void setIServerEntity(IServerEntity data){
		// A null argument leaves both the earlier mData and the list untouched.
		if(data!=null){
			mData = data;
			setAdapter(data.getProjectList());
		}
	}

	private void setAdapter(ArrayList<ServerEntity.ProjectInfo> list){
	
	}

	private void setListener() {
		mBtAddProject.setOnDelayOnClickListner(this);
	}

	@Override
	public void onRippleClick(View v) {
		// Compares by reference against the one bound button.
		if(mBtAddProject == v){
			BusinessCardUiManager.getInstance().openBusinessProjectListFragmnet((BaseActivity)getActivity(), REQUEST_CODE);
			MobclickAgent.onEvent(getActivity(), "Button_EditNamecard_AddService");
		}
	}

	@Override
	public void onUpDataUserCard() {
		
	}

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
