/*
 * Lists saved cooking history. After the views are bound, the entries are read through the host
 * HomeActivity's databaseQuery and handed to a HistoryAdapter on the ListView, and the back button
 * leaves the screen.
 */
package com.dravavo.fragment.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravavo.Util;
import com.dravavo.adapter.HistoryAdapter;
import com.dravavo.database.bean.HistoryMenuBean;
import com.dravavo.fragment.tab.HomeActivity;
import com.selnelix.dayq.R;

import java.util.ArrayList;

public class HistoryFragment extends Fragment implements View.OnClickListener{

	View rootView;
	ImageView _backIv;
	ListView _ListView;
	TextView _emptyText;
	ArrayList<HistoryMenuBean>arrayList;
	HomeActivity activity;
	HistoryAdapter adapter;
	@Override
	public void onClick(View v) {
    switch(v.getId()){
    case R.id.back_image:
    	Util.goBack(this);
    	break;
    }
		
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.history_fragment, container, false);	
		return rootView;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity=(HomeActivity) getActivity();
		inItView();
		displayData();
	}



	private void displayData() {
		
		// An empty result shows the empty text and hides the divider line, and the adapter is
		// still set, with no rows.
		arrayList=activity.databaseQuery.getMenuHIstory();
		if(arrayList.size()==0){
		_emptyText.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.line).setVisibility(View.GONE);
		}else{
		    _emptyText.setVisibility(View.GONE);
		}		
		adapter=new HistoryAdapter(getActivity(),arrayList);
		_ListView.setAdapter(adapter);	
	}



	private void inItView() {
		_backIv=(ImageView) rootView.findViewById(R.id.back_image);	
		_backIv.setOnClickListener(this);
		_ListView=(ListView) rootView.findViewById(R.id.listView);
		// The empty-text view is looked up by the platform id android.R.id.empty.
		_emptyText = (TextView) rootView.findViewById(android.R.id.empty); 
		
		
		
	}


}
