/*
 * Overlays one of four placeholder layouts on a list area: loading, request error with a reload
 * action, no data, and a user-order no-data variant. init inflates all four once, hides them and
 * adds them as children. switchStat then shows the one matching the requested state and hides the
 * rest. A tap on the error layout's reload text goes to the registered ReLoadListener, where the
 * caller restarts its request and later calls switchStat again.
 */
package com.mivatec.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivatec.R;

/**
 * 列表空状态容器
 *
 * 针对请求的几种情况切换显示的布局：
 * 当请求返回 没有数据  切换到 nodataView
 * 当请求返回 有错误  切换到 errorview，点击重新加载
 * 当请求正在加载中 切换到 emptyView
 */
public class MivatecListView extends FrameLayout {
    /**
     * Set by each constructor before init runs, because init reads it to build the inflater.
     */
    private Context context;
 
    /**
     * 加载中显示的布局
     */
    private View emptyView ;
    /**
     * 请求错误时显示的布局
     */
    private View errorView ;
    /**
     * 无数据时显示的布局
     */
    private View nodataView;
    
    /**
     * 用户订单无数据时显示的布局
     */
    private View userordernodataView;
 
    /**
     * 将一个xml layout 文件转化成view
     */
    private LayoutInflater layoutInflater ;
 
    /**
     * State codes for switchStat. Nomal is only the starting value, when all four layouts are
     * hidden, and switchStat has no case for it.
     */
    public static final int ListViewEmptyView_Nomal = -1;
	public static final int ListViewEmptyView_Empty = 1;
    public static final int ListViewEmptyView_Error = 2;
    public static final int ListViewEmptyView_NODATA = 3;
    public static final int ListViewEmptyView_USERORDERNODATA = 4;
    /**
     * 当前的状态
     */
    private int state = ListViewEmptyView_Nomal;
 
    public MivatecListView(Context context) {
        super(context);
        this.context = context ;
        init() ;
    }
 
    public MivatecListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        init() ;
    }
 
    public MivatecListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context ;
        init() ;
    }
 
    private void init() {
        layoutInflater =LayoutInflater.from(context);
 
        // Inflated without a parent, so the XML root's layout attributes are not applied and
        // addView below gives each child the FrameLayout's default layout params.
        emptyView = layoutInflater.inflate(R.layout.listviewempty_empty, null);
        errorView= layoutInflater.inflate(R.layout.listviewempty_error, null);
        nodataView = layoutInflater.inflate(R.layout.listviewempty_nodata, null);
        userordernodataView = layoutInflater.inflate(R.layout.listviewempty_userordernodata, null);
 
        // All four start hidden, matching the initial Nomal state.
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        nodataView.setVisibility(View.GONE);
        userordernodataView.setVisibility(View.GONE);

        addView(emptyView) ;
        addView(errorView) ;
        addView(nodataView) ;
        addView(userordernodataView);
 
        // The error layout must contain a TextView with id tv_reload, or the cast or the
        // setOnClickListener call fails.
        TextView reloadTextView = (TextView) errorView.findViewById(R.id.tv_reload) ;
        reloadTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no listener has been registered, the tap is ignored.
				if(mListener != null){
 					    mListener.onReload();
				}
			}
		});
 
        // 拦截点击，避免点击穿透到下层视图
        emptyView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        // The no-data layout also consumes taps. The user-order layout and the error layout's root
        // get no such listener.
        nodataView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
 
			}
		});
    }
 
    public int getState() {
        return state;
    }
 
    /**
     * @param state : MivatecListView.ListViewEmptyView_Empty
     *                  MivatecListView.ListViewEmptyView_Error
     *                  MivatecListView.ListViewEmptyView_NODATA
     *                  MivatecListView.ListViewEmptyView_USERORDERNODATA
     */
    public void switchStat(int state) {
        // Each case sets all four visibilities, so after a matching call only one layout shows.
        // For example, switchStat(2) shows errorView, hides the other three and stores 2. A value
        // with no case, including -1, changes nothing.
        switch (state) {
            case ListViewEmptyView_Error:    //请求返回错误
                this.state = ListViewEmptyView_Error;
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                nodataView.setVisibility(View.GONE);
                userordernodataView.setVisibility(View.GONE);
                
                break;
            case ListViewEmptyView_Empty:
                this.state = ListViewEmptyView_Empty;
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                nodataView.setVisibility(View.GONE);
                userordernodataView.setVisibility(View.GONE);
                break;
            case ListViewEmptyView_NODATA:   //请求返回无数据
                this.state = ListViewEmptyView_NODATA;
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                userordernodataView.setVisibility(View.GONE);
                nodataView.setVisibility(View.VISIBLE);
                break;  
                
            case ListViewEmptyView_USERORDERNODATA:   //请求返回无数据
                this.state = ListViewEmptyView_NODATA;
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                userordernodataView.setVisibility(View.VISIBLE);
                nodataView.setVisibility(View.GONE);
                break;  
        }
    }
 
    /**
     * Holds a single listener: setonReloadListener replaces it, and passing null stops forwarding.
     */
    private ReLoadListener mListener;
 
    public void setonReloadListener(ReLoadListener listener) {
        mListener = listener;
    }
 
    public interface ReLoadListener {
        /**
         * 重新加载 点击回调
         */
        public void onReload();
    }
 
}
