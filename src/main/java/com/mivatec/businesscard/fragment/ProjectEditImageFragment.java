/*
 * Edits the image list of a project opened from ProjectEditFragment. The starting path list is
 * read from the arguments. The right button returns the edited list with an OK result and closes
 * the page, using the same "extra_entity_list_key" key in both directions.
 */
package com.mivatec.businesscard.fragment;

import android.view.View;

import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragmentBundle;
import com.mivatec.R;
import com.mivatec.businesscard.response.ProjectResponse;

import java.util.ArrayList;

public class ProjectEditImageFragment extends BaseEditImageFragment<ProjectResponse> {

    @Override
    protected ArrayList<String> onInitImageUrlList() {


        return initData();
    }

    private ArrayList<String> initData(){

        ArrayList<String> list = new ArrayList<>();

        NodeFragmentBundle bundle = getNodeFragmentArguments();

        // With no arguments, an empty list is returned.
        if (bundle != null){

            list = (ArrayList<String>) bundle.getObject("extra_entity_list_key");
        }

        return list;
    }

    @Override
    protected boolean setIsEditMode() {
        return true;
    }

    @Override
    protected String onInitTitleRightBtnName() {
        return getString(R.string.fix);
    }

    @Override
    protected String onInitTitleName() {
        return getString(R.string.gallery);
    }

    @Override
    protected void onRightBtnClick(View v, ArrayList<String> urlList) {

        NodeFragmentBundle nodeFragmentBundle = new NodeFragmentBundle();

        // The editing page reads this key back when handling IMAGE_REQUEST_CODE.
        nodeFragmentBundle.putObject("extra_entity_list_key",urlList);

        setResult(NodeFragment.ResultType.OK,nodeFragmentBundle);

        finishFragment();
    }

    /**
     * The base class's network callbacks do nothing on this page.
     */
    @Override
    public void onSuccess(ProjectResponse result) {

    }

    @Override
    public boolean onFailure(Throwable error, int errorCode, String msg) {
        return false;
    }

}
