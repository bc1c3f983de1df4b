/*
 * Shows the current user's diary entries in a swipe-to-delete list inside a pull-to-refresh frame.
 * Each load asks the server for the home page of the user's merchant code, stores the returned
 * preview URL in shared preferences, clears the adapter and refills it with parsed Diary models,
 * which are also pushed into DiaryCenter and observed by this fragment. Loads start when the view
 * is created, when onRefreshBegin is called, and when the update broadcast arrives while the
 * fragment is resumed. Tapping a row opens that entry's page through DiaryManager, the title's
 * right text opens one with no id, and a swipe-menu click removes and deletes the row's entry.
 */
package com.mivatec.diary;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenu;
import com.pay.com.pengsdk.sdk.widget.swipemenulistview.SwipeMenuListView;
import com.mivatec.R;
import com.mivatec.activity.MyApplication;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.activity.base.DiaryManager;
import com.mivatec.http.GKHttpInterface;
import com.mivatec.http.GKJsonResponseHandler;
import com.mivatec.image.ImageCacheManager;
import com.mivatec.models.BaseModel;
import com.mivatec.models.Diary;
import com.mivatec.models.DiaryCenter;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.tabmodel.fragment.LazyFragment;
import com.mivatec.utils.DateUtil;
import com.mivatec.utils.Utility;
import com.mivatec.widget.PullToRefreshConfigBuidler;
import com.mivatec.widget.ShareDialog;
import com.mivatec.widget.SwipeDeleteMenuCreator;
import com.mivatec.widget.pulltorefresh.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DialyListFragment extends LazyFragment implements
        BaseModel.DataDelegate, View.OnClickListener,
        PullToRefreshConfigBuidler.OnRefreshBeginListener,
        SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Empty-state view whose progress bar and text onGetDataFinished updates after a successful
     * load.
     */
    View emptyview;
    SwipeMenuListView listview;
    DialyListAdapter mListAdapter;
    PtrFrameLayout list_frame;
    NetworkImageView backgroudImage;
    NetworkImageView avater;
    TextView spaceTitle;
    /**
     * Created in onCreateView and passed to both registerReceiver and unregisterReceiver, which
     * match receivers by instance, so the same object must serve both calls.
     */
    private MyReceiver mMyReceiver;

    /**
     * refresh is final but delegates to the overridable onRefresh, which by default runs the full
     * reload in onGetData.
     */
    protected final void refresh() {
        onRefresh();
    }

    protected final void loadmore() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // fragment_event_list supplies the empty view, the pull-to-refresh frame and the swipe
        // list; the title bar is filled in before the list is wired.
        View rootView = inflater.inflate(R.layout.fragment_event_list,
                container, false);
        emptyview = rootView.findViewById(R.id.empty_view_layout);
        mMyReceiver = new MyReceiver();
        setTitleBar(rootView);
        list_frame = (PtrFrameLayout) rootView.findViewById(R.id.list_frame);
        listview = (SwipeMenuListView) rootView.findViewById(R.id.list);
        // The adapter is attached before refresh, so the asynchronous response always finds
        // mListAdapter set.
        mListAdapter = new DialyListAdapter();
        listview.setAdapter(mListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });
        // The first load starts here, on each creation of the view.
        refresh();
        listview.setOnMenuItemClickListener(this);

        // The menu creator supplies the swipe menu whose item clicks reach onMenuItemClick with
        // the row position.
        listview.setMenuCreator(new SwipeDeleteMenuCreator());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens for "com.mivatec.updata.diary.ui", which EditDialyFragment
        // broadcasts from its onDestroy. Each such broadcast reloads the whole list from the
        // server.
        register(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each onResume registers the receiver again, so it is unregistered here, and only after a register.
        register(false);
    }

    // 标题栏设置
    private void setTitleBar(View rootview) {
        // Both title_right_text lookups below return the same TextView, so that one view shows 添加,
        // becomes visible and sends its clicks to onClick.
        rootview.findViewById(R.id.title_back).setVisibility(View.GONE);
        rootview.findViewById(R.id.user_title_share_rv).setVisibility(
                View.VISIBLE);
        TextView title = (TextView) rootview.findViewById(R.id.title_name);
        title.setText("日志");

        TextView addTitle = (TextView) rootview
                .findViewById(R.id.title_right_text);
        addTitle.setText("添加");
        TextView shareTitle = (TextView) rootview
                .findViewById(R.id.title_right_text);
        shareTitle.setVisibility(View.VISIBLE);
        shareTitle.setOnClickListener(this);

    }

    // listview header设置
    private void addHeaderView() {
        // Inflates the header with no parent, adds it to the list and fills the avatar,
        // description and nickname from the current user returned by UserCenter.
        Context context = getActivity();
        View view = LayoutInflater.from(context).inflate(
                R.layout.include_event_list_header, null, false);
        listview.addHeaderView(view);
        view.findViewById(R.id.add_event).setOnClickListener(this);

        User me = UserCenter.instance().getMe();
        backgroudImage = (NetworkImageView) view.findViewById(R.id.image);
        avater = (NetworkImageView) view.findViewById(R.id.avater);
        avater.setImageUrl(me.getAvater(), ImageCacheManager.instance()
                .getImageLoader());
        TextView description = (TextView) view.findViewById(R.id.description);
        description.setText(me.getDescription());
        TextView nick = (TextView) view.findViewById(R.id.nick);
        nick.setText(me.getNick());
        spaceTitle = (TextView) view.findViewById(R.id.title);
    }

    /**
     * The progress bar is hidden in both cases; an empty result shows emptyMessage over repeat_bg,
     * a non-empty one clears the text and uses icon_empty as background.
     */
    protected final void onGetDataFinished(boolean isEmpty, String emptyMessage) {
        ProgressBar progressbar = (ProgressBar) emptyview
                .findViewById(R.id.empty_progress);
        TextView textview = (TextView) emptyview
                .findViewById(R.id.empty_textview);
        progressbar.setVisibility(View.INVISIBLE);
        if (isEmpty) {
            textview.setText(emptyMessage);
            emptyview.setBackgroundResource(R.drawable.repeat_bg);
        } else {
            textview.setText("");
            emptyview.setBackgroundResource(R.drawable.icon_empty);
        }
    }

    protected void onRefresh() {
        onGetData();
    }

    public void onGetData() {
        // Utility.Assert checks that UserCenter has a current user before its merchant code is
        // read; the request is asynchronous and the handler runs later.
        final User me = UserCenter.instance().getMe();
        Utility.Assert(me != null);
        GKHttpInterface.requestHomePage(me.getMerchantCode(getContext()),
                new GKJsonResponseHandler() {
                    @Override
                    public void onResponse(int code, Object json, Throwable error) {
                        // The pull-to-refresh indicator is ended for every response code, but only
                        // 200 changes the list; any other code leaves the old entries and the
                        // empty view as they were.
                        list_frame.refreshComplete();
                        switch (code) {
                            case 200:
                                System.out.println(String.format("%s", json));
                                // Expects json to be a map whose "data" map holds "url" and a
                                // "diary" list of maps; the url is saved as preview_url, which
                                // EditDialyFragment later joins with ?did= and an entry's remote
                                // id to build a preview link.
                                Map<String, Object> result = (Map<String, Object>) ((Map) json)
                                        .get("data");
                                MapSharePreference pewference = new MapSharePreference(
                                        MyApplication.appContext);
                                String preivewUrl = (String) result.get("url");
                                pewference.putStringValue("preview_url",
                                        preivewUrl);
                                {
                                    // Clearing first makes a reload replace the list instead of
                                    // appending; each parsed Diary is observed through addEvent
                                    // and stored in DiaryCenter, where EditDialyFragment looks
                                    // existing entries up by id.
                                    mListAdapter.cleanEvent();
                                    ArrayList<Map> events = (ArrayList<Map>) result
                                            .get("diary");
                                    for (Map one : events) {
                                        Diary diary = new Diary();
                                        diary.parse(one);
                                        addEvent(diary);
                                        DiaryCenter.instance().pushModel(diary);
                                    }
                                    // One notify after the loop redraws the list once for the
                                    // whole batch.
                                    mListAdapter.notifyDataSetChanged();
                                    onGetDataFinished(events.isEmpty(),
                                            "您还没有日志哦,快添加一个吧");
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Appends a single entry and redraws without asking the server.
     */
    private void refreshDiaryList(Diary event) {
        addEvent(event);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Both branches dereference getActivity(), so they must run while the fragment is attached;
     * the filter matches only this exact action string.
     */
    private void register(boolean register) {
        if (register) {
            IntentFilter intentFilter = new IntentFilter(
                    "com.mivatec.updata.diary.ui");
            getActivity().registerReceiver(mMyReceiver, intentFilter);
        } else {
            getActivity().unregisterReceiver(mMyReceiver);
        }

    }

    /**
     * This fragment is registered as the entry's data-change delegate before the entry is added,
     * and onDestroy unregisters it from every entry still in the adapter.
     */
    private void addEvent(Diary event) {
        event.registerDataChange(this);
        mListAdapter.addEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mListAdapter stays null if onCreateView never ran, and the check keeps onDestroy from
        // failing then.
        if (mListAdapter != null) {
            for (int i = 0; i < mListAdapter.getCount(); i++) {
                BaseModel model = (BaseModel) mListAdapter.getItem(i);
                model.unregisterDataChange(this);
            }
        }
    }

    public void onListItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        // The position comes straight from the ListView and matches the adapter index because
        // onCreateView adds no header; the entry's remote id selects the page to open.
        Diary event = (Diary) mListAdapter.getItem(position);
        DiaryManager.getInstance().openTabPage((BaseActivity) getActivity(),
                event.getRemoteId());
    }

    @Override
    public void onDataChanged(BaseModel model, String key, Object oldValue,
                              Object newValue) {
        Diary diary = (Diary) model;
    }

    @Override
    public void onClick(View v) {
        UserCenter.instance().getMe();
        // Only the title's right text has a case; clicks from any other view are ignored. It
        // passes null where onListItemClick passes a remote id.
        switch (v.getId()) {
            case R.id.title_right_text:
                DiaryManager.getInstance().openTabPage(
                        (BaseActivity) getActivity(), null);
                break;
        }
    }

    @Override
    public void OnPageCancel() {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull gesture runs the same full reload as the first load.
        refresh();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // removeEvent clears the entry's owner and calls Diary.delete on it before the redraw.
        mListAdapter.removeEvent(position);
        mListAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every broadcast matching the filter triggers a full reload; the intent's extras are not
     * read.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }

    }

    /**
     * Holds Diary entries in insertion order; getItemId returns the position, so a row's id
     * changes when an earlier row is removed.
     */
    class DialyListAdapter extends BaseAdapter {
        ArrayList<Diary> list = new ArrayList<Diary>();

        public void cleanEvent() {
            list.clear();
        }

        public void addEvent(Diary event) {
            list.add(event);
        }

        public void removeEvent(int index) {
            Diary diary = list.remove(index);
            diary.setOwner(null);
            diary.delete();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getItemIndex(Object item) {
            return list.indexOf(item);
        }

        @Override
        public View getView(int position, View item, ViewGroup parent) {
            // Row views are recycled, so every field and the share listener are set again on each
            // call.
            if (item == null) {
                item = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.include_diary_preview, parent, false);
            }
            final Diary diary = (Diary) getItem(position);
            NetworkImageView project_image = (NetworkImageView) item
                    .findViewById(R.id.project_image);
            project_image.setImageUrl(diary.getCover(), ImageCacheManager
                    .instance().getImageLoader());
            TextView project_title = (TextView) item
                    .findViewById(R.id.project_title);
            project_title.setText(String.format("%s", diary.getTitle()));

            TextView project_description_bottom = (TextView) item
                    .findViewById(R.id.project_description_bottom);
            // Shows the image count and the creation time, formatted with the pattern yyyy-MM-dd
            // HH:mm.
            project_description_bottom
                    .setText(String.format("共%s张图片 %s",
                            diary.getNumberOfImages(),
                            DateUtil.getFormatDateTime(diary.getCreatedTime(),
                                    "yyyy-MM-dd HH:mm")));
            View share_wechat = item.findViewById(R.id.share_wechat);
            share_wechat.setTag(diary);
            // The listener captures this row's final diary, so each rebind replaces it with one
            // for the current entry.
            share_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.ShowShareDialog(getActivity(),
                            diary.getCover(), diary.getDeatialUrl(),
                            diary.getTitle(), diary.getDescription());

                }
            });
            return item;
        }
    }
}
