/*
 * Edits one diary entry: with no "event" argument it creates and saves a new Diary for the user's
 * merchant code, otherwise it takes the existing entry from DiaryCenter. The cover view and the
 * content layout are bound to that model, and picked images are uploaded with Utility.submitImage
 * and land on the cover or in the content depending on isChoosedHeaderImage. Saving needs a title
 * and a cover, and a preview save then opens the stored preview URL with the entry's remote id. On
 * destroy it broadcasts the update action so the list reloads, and deletes a new entry that never
 * changed.
 */
package com.mivatec.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.pay.com.pengsdk.sdk.common.io.MapSharePreference;
import com.pay.com.pengsdk.sdk.util.ToastHelper;
import com.pay.com.pengsdk.sdk.widget.ProgressDlg;
import com.pay.com.pengsdk.sdk.widget.fragmentcontainer.NodeFragment;
import com.mivatec.R;
import com.mivatec.activity.base.BaseActivity;
import com.mivatec.http.ImageWorker;
import com.mivatec.image.ImageCacheManager;
import com.mivatec.image.ImageSize;
import com.mivatec.models.BaseModel;
import com.mivatec.models.Diary;
import com.mivatec.models.DiaryCenter;
import com.mivatec.models.User;
import com.mivatec.models.UserCenter;
import com.mivatec.utils.LOG;
import com.mivatec.utils.Utility;
import com.mivatec.webview.WebUIManager;
import com.mivatec.widget.ContentableLayout;
import com.mivatec.widget.SelectPhotoHelper;

import java.util.ArrayList;
import java.util.Date;

public class EditDialyFragment extends NodeFragment implements
        View.OnClickListener {
    private ContentableLayout content_layout;
    NetworkImageView image_0;
    private Diary event;
    private View rootView;
    private Date date;
    private final static int IMAGE_TYPE_IMAGE_0 = 60001;
    /**
     * True from the cover tap until its pick is cancelled or its upload ends; tells
     * HeadImageCallback whether an uploaded URL is the cover or a content image.
     */
    private boolean isChoosedHeaderImage = false;
    /**
     * False only for a freshly created entry until its first data change; while false, onDestroy
     * deletes that entry.
     */
    private boolean uneedSaveData = true;

    protected ProgressDlg mProgressDlg;

    @Override
    public NodeFragment.ON_BACK_TYPE onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The broadcast is sent on every destroy, whether or not anything was saved.
        Intent intnet = new Intent("com.mivatec.updata.diary.ui");
        getActivity().sendBroadcast(intnet);
        // A new entry that was never modified is deleted here, so no blank diary is left behind.
        if (!uneedSaveData) {
            this.event.delete();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println(String.format("selected image: %s %s %s", data,
                requestCode, data));
        // On RESULT_OK, only the first path in the "data" string list is uploaded, and the
        // returned AVFile is handed to the progress dialog so that dialog can cancel the upload.
        if (Activity.RESULT_OK == resultCode) {
            mProgressDlg.show();
            ArrayList<String> img = data.getExtras().getStringArrayList("data");
            AVFile avFile = Utility.submitImage(mProgressDlg, img.get(0),
                    new HeadImageCallback(img.get(0)));
            mProgressDlg.setNetWorkCancelListener(avFile);
        } else {
            // A cancelled pick leaves no image pending for the cover.
            isChoosedHeaderImage = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // A null event id means a new entry, which is saved at once with an empty title, before
        // any edit.
        String eid = getNodeFragmentArguments().getString("event");
        if (eid == null) {
            this.event = new Diary();
            User me = UserCenter.instance().getMe();
            event.setProvider(me.getMerchantCode(getContext()));
            event.setTitle("");
            this.event.save();
            uneedSaveData = false;
            // Any reported change marks the new entry as worth keeping, so onDestroy will not
            // delete it.
            this.event.registerDataChange(new BaseModel.DataDelegate() {

                @Override
                public void onDataChanged(BaseModel model, String key,
                                          Object oldValue, Object newValue) {
                    uneedSaveData = true;
                }
            });
        } else {
            // Existing entries are never deleted on destroy; the id must already be in
            // DiaryCenter, where the list's load puts each entry.
            this.event = DiaryCenter.instance().getModel(eid);
            uneedSaveData = true;
        }
        this.rootView = inflater.inflate(R.layout.fragment_add_event, null);
        setTitleBar(rootView);
        ScrollView scrollview = (ScrollView) rootView
                .findViewById(R.id.scrollView);
        TextView config_title = (TextView) rootView
                .findViewById(R.id.config_title);
        config_title.setText(String.format("%s", this.event.getTitle()));

        image_0 = (NetworkImageView) rootView.findViewById(R.id.image_0);
        image_0.setOnClickListener(this);
        String header = this.event.getCover();
        // Without a cover, a fixed default image is shown at the same thumbnail size and quality
        // 75 as a chosen cover; the model's cover stays empty, so saving still needs a real one.
        if (Utility.Strings.isEmptyString(header)) {
            String url = "http://cdn.example/mAiqTNBk7gcK9rWf9usIy1cGaBl9wdXJnBx0ypys.jpg";
            ImageSize size = Utility.Size.generateImageSizeThumbRectangle();
            url = Utility.Strings.formatImageUrl(url, size.getWidth(), size.getHeight(),
                    75);
            image_0.setImageUrl(url, ImageCacheManager.instance()
                    .getImageLoader());
        } else {
            setImage(header);
        }
        this.content_layout = (ContentableLayout) rootView
                .findViewById(R.id.content_layout);
        // The content layout is bound to the same Diary and the scroll view; its add_image and
        // add_text buttons are wired in onFindView.
        this.content_layout.setModel(this.event, scrollview);
        mProgressDlg = new ProgressDlg(getActivity());
        return rootView;
    }

    @Override
    public void onFindView(View parentView) {
        // Reads rootView, so it relies on onCreateView having run first; the preview button is
        // looked up in parentView instead.
        View content_button_layout = this.rootView
                .findViewById(R.id.content_button_layout);
        content_button_layout.findViewById(R.id.add_image).setOnClickListener(
                content_layout);
        content_button_layout.findViewById(R.id.add_text).setOnClickListener(
                content_layout);
        parentView.findViewById(R.id.preview).setOnClickListener(this);
    }

    @Override
    protected void onNodeFragmentViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Stores the raw URL as the cover and displays a resized variant built from the thumbnail
     * width, height and quality 75.
     */
    public void setImage(String url) {
        this.event.setCover(url);
        ImageSize size = Utility.Size.generateImageSizeThumbRectangle();
        String s = Utility.Strings.formatImageUrl(url, size.getWidth(), size.getHeight(), 75);
        image_0.setImageUrl(s, ImageCacheManager.instance().getImageLoader());
    }

    public void receviedImage(String url) {
        this.content_layout.receviedImage(url);
    }

    private void setTitleBar(View rootview) {
        rootview.findViewById(R.id.user_title_share_rv).setVisibility(
                View.VISIBLE);
        TextView shareTitle = (TextView) rootview
                .findViewById(R.id.title_right_text);
        TextView title = (TextView) rootview.findViewById(R.id.title_name);
        title.setText("日志");
        shareTitle.setText("保存");
        shareTitle.setVisibility(View.VISIBLE);
        shareTitle.setOnClickListener(this);
        rootview.findViewById(R.id.title_back).setOnClickListener(this);
    }

    public boolean checkEmptyData() {
        // The title is read from the EditText, not the model, so unsaved typing counts; an empty
        // title or an empty cover makes this return true.
        EditText config_title = (EditText) rootView
                .findViewById(R.id.config_title);
        String title = config_title.getText().toString();
        return Utility.Strings.isEmptyString(title)
                || Utility.Strings.isEmptyString(event.getCover());
    }

    /**
     * type 0 only saves, type 1 saves and then opens the preview page; the title is copied into
     * the model just before the save call.
     */
    public void saveData(final int type) {
        if (checkEmptyData()) {
            Toast.makeText(getActivity(), "请完善标题和头图才能保存",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        EditText config_title = (EditText) rootView
                .findViewById(R.id.config_title);
        event.setTitle(config_title.getText().toString());
        // This local dialog shadows the mProgressDlg field, so the save dialog and the upload
        // dialog are separate objects.
        final ProgressDlg mProgressDlg = new ProgressDlg(getActivity());
        mProgressDlg.show();
        event.save(new SaveCallback() {

            @Override
            public void done(AVException e) {
                if (e != null) {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT)
                            .show();
                    MapSharePreference pewference = new MapSharePreference(
                            getContext());
                    String preivewUrl = pewference.getStringValue(
                            "preview_url", "");
                    // Example: a stored preview_url of U and remote id 42 give U?did=42.
                    String url = preivewUrl + "?did=" + event.getRemoteId();
                    if (type == 1) {
                        WebUIManager.getInstance().openWebViewPage(
                                (BaseActivity) getContext(), url,
                                event.getTitle());
                    }
                }
                mProgressDlg.dismiss();
            }
        });
        LOG.i("pp.data", " save data ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Runs the base back handling, then closes the fragment regardless of its result.
                this.onBackPressed();
                this.finishFragment();
                break;
            case R.id.title_right_text:
                saveData(0);
                break;
            case R.id.preview:
                saveData(1);
                break;
            case R.id.image_0:
                SelectPhotoHelper
                        .openGallery(
                                getActivity(),
                                SelectPhotoHelper.GalleryMode.VERTICAL_HEADER_IMAGE_MODE);
                // Set after opening the gallery; onActivityResult or the upload callback clears it
                // again.
                isChoosedHeaderImage = true;
                break;
        }
    }

    protected class HeadImageCallback implements
            Utility.SaveImageCallback {

        private String localPath;

        public HeadImageCallback(String localPath) {
            this.localPath = localPath;
        }
        @Override
        public void done(String url, AVException e) {
            if (!TextUtils.isEmpty(url)) {
                // A non-empty URL means the upload worked; the local path is recorded in
                // ImageWorker's cache under that URL.
                ImageWorker.saveUrlCache(url, localPath);
                if (isChoosedHeaderImage) {
                    setImage(url);
                    isChoosedHeaderImage = false;
                } else {
                    receviedImage(url);
                }
            } else {
                // A failed or cancelled cover upload leaves no image pending for the cover.
                isChoosedHeaderImage = false;
                // The cancel message is matched by exact text, so a cancelled upload shows no
                // error toast.
                if (!e.getMessage().equals("Uploading file task is canceled.")) {
                    ToastHelper.showNegativeToast("图片上传不成功，请检查网络");
                }
            }
            // Dismisses the field dialog shown in onActivityResult, on success and failure alike.
            mProgressDlg.dismiss();
        }

    }
}
