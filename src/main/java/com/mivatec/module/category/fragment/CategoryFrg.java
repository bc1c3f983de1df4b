/*
 * Shows a grid of service categories that loads each time the fragment becomes visible to the
 * user. A successful response with a non-empty list fills the grid and is serialized under the
 * "typedata" preference key. A failed request falls back to that cached copy. Tapping a cell opens
 * the category list screen, passing the category name as the "title" extra.
 */
package com.mivatec.module.category.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.mivatec.R;
import com.mivatec.base.App;
import com.mivatec.base.BaseFragment;
import com.mivatec.module.category.activity.CategoryListAct;
import com.mivatec.module.category.adapter.CategoryAdapter;
import com.mivatec.module.category.domain.ClassfiyBean;
import com.mivatec.module.category.domain.ClassifyListResult;
import com.mivatec.module.home.factory.HomeDataTool;
import com.mivatec.net.VolleyCallBack;
import com.mivatec.utils.PreferenceHelper;
import com.mivatec.views.ReviewsGridView;
import com.mivatec.views.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CategoryFrg extends BaseFragment {

    @ViewInject(R.id.gridview)
    private ReviewsGridView gridview;
    /**
     * Mirrors the user-visible hint. lazyLoad uses it so a request is only made while the fragment
     * is actually shown.
     */
    private boolean isVisible;
    private CategoryAdapter typeAdapter;
    private ArrayList<ClassfiyBean> typeList = new ArrayList<>();
    @Override
    protected int getChildInflateLayout() {
        return R.layout.frg_service;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad(false);
        } else {
            isVisible = false;
        }
    }

    /**
     * Returns at once while hidden. The true passed from initViews therefore only takes effect if
     * the fragment is already visible when its views are built.
     */
    protected void lazyLoad(boolean needDialog) {
        if (!isVisible) {
            return;
        }
        initClassifyList(needDialog);
    }
    @Override
    protected void initViews() {
        setTitleMiddleText("服务分类");
        lazyLoad(true);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes typeList. That works because initTypeList fills typeList in
                // the same order as the list handed to the adapter.
                ClassfiyBean classfiyBean=typeList.get(position);
                Intent intent=new Intent(getActivity(),CategoryListAct.class);
                intent.putExtra("title",classfiyBean.getName());
                startActivity(intent);
            }
        });
    }
    private void initClassifyList(boolean needDialog) {
        HomeDataTool.getInstance().getClassify(needDialog, getActivity(), "0", new VolleyCallBack<ClassifyListResult>() {

            @Override
            public void loadSucceed(ClassifyListResult result) {
                // "000000" is the only return code treated as success. Other codes, and an empty
                // category list, leave the grid and the cache unchanged.
                if (result.getRetCode().equals("000000")) {
                    if (result.getData().getClassifyList().size() > 0) {
                        initTypeList(result.getData().getClassifyList());
                        //字节化对象
                        PreferenceHelper.saveObject(getActivity(), "typedata", result);
                    }

                }

            }

            @Override
            public void loadFailed(VolleyError error) {
                // The cache is only written after a success, so on a first run with no network
                // this read returns null and the grid stays empty.
                ClassifyListResult typeList = (ClassifyListResult) PreferenceHelper.readObject(getActivity(), "typedata");
                if (typeList != null) {
                    initTypeList(typeList.getData().getClassifyList());
                }
            }
        });
    }

    private void initTypeList(List<ClassfiyBean> list) {
        // Clears and refills in place, so the click listener always sees the current list.
        typeList.clear();
        typeList.addAll(list);
        if (typeAdapter == null) {
            typeAdapter = new CategoryAdapter(getActivity(), list);
            gridview.setAdapter(typeAdapter);
        } else {
            typeAdapter.notifyDataSetChanged();
        }
        typeAdapter = new CategoryAdapter(App.getContext(),list);
        gridview.setAdapter(typeAdapter);

    }


}
