/*
 * A dialog shown at the bottom of the screen, with a title, a list and a cancel button. The
 * constructor inflates the layout and looks up the views, so the setters can be called any time
 * after construction. Each setter both stores its value and pushes it to the matching view. show
 * sizes and places the window before the dialog appears.
 */
package com.mivatec.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivatec.R;

public class CustomTelListDialog extends Dialog {

	private TextView tvTitle;
	private ListView listView;
	private ListAdapter adapter;
	private String dlgTitle;
	private Button cancel;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	public CustomTelListDialog(Context context) {
		super(context,R.style.custom_dlg);
		setContentView(R.layout.custom_tel_listview_dialog_layout);
		
		
		listView = (ListView)findViewById(R.id.list);
		tvTitle = (TextView)findViewById(R.id.title);
		cancel = (Button) findViewById(R.id.btn_cancle);
		cancel.setText(R.string.cancle);
		// By default the cancel button dismisses the dialog. setCancleBtnClickListener replaces
		// this handler, so a new listener must dismiss the dialog itself if that is wanted.
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}});
	}

	public Adapter getAdapter() {
		return adapter;
	}
	
    public ListView getListView(){
    	return this.listView;
    }

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(this.adapter);
		// Items may take focus, and the list allows at most one checked row at a time.
		listView.setItemsCanFocus(true);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public String getDlgTitle() {
		return dlgTitle;
	}

	public void setDlgTitle(String strTitle) {
		this.dlgTitle = strTitle;
		tvTitle.setText(dlgTitle);
	}

	public AdapterView.OnItemClickListener getOnClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		listView.setOnItemClickListener(this.onItemClickListener);
	}

	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
		listView.setOnItemLongClickListener(this.onItemLongClickListener);
	}
	
	
	public void setCancleBtnTitle(String title) {
		cancel.setText(title);
	}
	
    public void setCancleBtnClickListener(View.OnClickListener listener) {
		cancel.setOnClickListener(listener);
	}

	@Override
	public void show() {
	    // These window settings are applied on each show, before super.show: anchored to the
	    // bottom, full width, as tall as its content, with the custom animation.
	    Window w = getWindow();
	    w.setGravity(Gravity.BOTTOM);
	    w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    w.setWindowAnimations(R.style.custom_dlg_animation);
		super.show();
	}
}
