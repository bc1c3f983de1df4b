/*
 * Pager adapter for the top banner. It reports a page count of Integer.MAX_VALUE and maps each
 * page onto a banner with a modulo, so the pager appears to scroll without end. Each page is a
 * single center-cropped ImageView with rounded corners. Tapping it opens a details screen with the
 * banner's content as the "url" extra and its title as the "title" extra. A refresh counter can
 * force the next few pages to be rebuilt when the data changes.
 */
package com.mivatec.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivatec.R;
import com.mivatec.module.home.domain.BannerList;
import com.mivatec.utils.ImageLoaderUtil;
import com.mivatec.webview.ServiceDetailsAct;

import java.util.List;

public class TopBannerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private int mRefresh = 0;
    /**
     * Starts effectively endless. setCount can replace this value.
     */
    private int count = Integer.MAX_VALUE;

    private List<BannerList> topBanners;

    public TopBannerAdapter(Context context, List<BannerList> topBanners) {
        this.context = context;
        this.topBanners = topBanners;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // maps the endless page index onto a banner index
    private int getPosition(int position) {
        // A size of 0 returns 0 instead of dividing by zero. For example, position 7 with 3
        // banners gives 1.
        return topBanners.size() > 0 ? position % topBanners.size() : 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            ImageView imageView = new ImageView(context);
            holder.imageView = imageView;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty list leaves the page blank. A recycled view still keeps any listener it had
        // before.
        if (topBanners.size() > 0) {
            String picUrl = topBanners.get(getPosition(position)).getPicUrl();
            // Draws the image with a corner radius of 10 and shows the placeholder until it loads.
            ImageLoaderUtil.getImageLoader().setRoundImage(picUrl, holder.imageView, 10, R.mipmap.pic_placeholder_300);
            // The listener is set again on every bind so it captures this page's position. The
            // banner is looked up at click time from the current list.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BannerList topBannerBO = topBanners.get(getPosition(position));
                    Intent intent = new Intent(context, ServiceDetailsAct.class);
                    intent.putExtra("url", topBannerBO.getContent());
                    intent.putExtra("title", topBannerBO.getTitle());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * Sets how many upcoming getItemPosition calls return POSITION_NONE. That makes the pager
     * discard and recreate those pages on the next notifyDataSetChanged.
     */
    public void setmRefresh(int mRefresh) {
        this.mRefresh = mRefresh;
    }

    @Override
    public int getItemPosition(Object object) {
        // Each forced rebuild uses up one count. Once it reaches 0, the default position handling
        // applies again.
        if (mRefresh > 0) {
            mRefresh--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

}
