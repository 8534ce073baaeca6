/*
 * Lets the user pick a dish and a doneness level, shows target temperatures loaded from a per-dish
 * database table, and sends the chosen target to one of two probes. onActivityCreated reads the
 * arguments that pick probe 1 or probe 2 and binds the views, and onResume and the radio buttons
 * call displayData, which loads rows and lets updateData and setData reveal the matching doneness
 * rows. Tapping a row, or confirming a custom value, parses the shown text in setTempratureExit,
 * which writes static fields on Constants, sends the value through HomeActivity and removes this
 * fragment. The fields currentId, menu, isUSDA, customvalue and temprature carry the state shared
 * between these steps. inItView must run before displayData, because displayData and setData write
 * to the views it binds.
 */
package com.dravavo.fragment.cooking;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.database.DatabaseQuery;
import com.dravavo.database.bean.DonessBean;
import com.dravavo.fragment.tab.HomeActivity;
import com.selnelix.dayq.R;

import java.util.ArrayList;

public class DiseredDonessFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NumberPicker.OnValueChangeListener
{
	HorizontalScrollView _horizontalScrollView;
	TextView _dish_title_tv, _custom_tv, _rare_tv, _medium_rare_tv, _medium_tv, _medium_well_tv, _well_done_tv;
	RadioButton _rolled_roast_rb, _fish_rb, _veal_rack_rb, _veal_chop_rb, _usdaRb, _gourmetRb, _whole_turkey_rb, _whole_chicken_rb, _rack_of_lamb_rb, _pork_rb, _pork_chop_rb, _lamb_chop_rb, _checken_rb, _burger_rb, _beef_steak_rb, _beef_rast_rb, _beef_rb;
	ImageView _backIv,_nextIv,_leftIv;
	View rootView;
	/**
	 * currentId and menu start at the beef roast string id, so the first load shows that table;
	 * customvalue of -1 means no custom temperature was accepted yet; temprature is the probe
	 * reading that a custom value must exceed.
	 */
	int currentId= R.string.beef_rost,customvalue=-1,temprature=0;
	LinearLayout _rareLl,_mediumRareLl,_mediumLl,_mediumWellLl,_wellDoneLl;
	HomeActivity homeActivity;
	RelativeLayout _setExitRl;
	int menu;
	DatabaseQuery databaseQuery;
	
	@Override
	public void onClick(View v) {
		// Each doneness row passes its shown text through getTemprature and setTempratureExit,
		// together with the string id of its level, which is stored as the probe's menu type.
		switch (v.getId()) {
		case R.id.back_image:
			Util.goBack(this);
			break;
		case R.id.rare_ll:
			setTempratureExit(getTemprature(String.valueOf(_rare_tv.getText())),R.string.rare);
			break;
		case R.id.medium_rare_ll:
			setTempratureExit(getTemprature(String.valueOf(_medium_rare_tv.getText())),R.string.medium_rare);
			break;
		case R.id.medium_ll:
			setTempratureExit(getTemprature(String.valueOf(_medium_tv.getText())),R.string.medium);
			break;
		case R.id.medium_well_ll:
			setTempratureExit(getTemprature(String.valueOf(_medium_well_tv.getText())),R.string.medium_well);
			break;
		case R.id.well_done_ll:
			setTempratureExit(getTemprature(String.valueOf(_well_done_tv.getText())),R.string.well_done);
			break;
		case R.id.custom_button:
			show();
			break;
		case R.id.my_custom_tv:
			show();
			break;
		// With no custom value yet the user is asked to pick one; otherwise the bare number (no
		// unit suffix) goes through the same path as a row tap, so "75" parses directly to 75.
		case R.id.set_exit_rl:
			if(customvalue==-1){
				Util.showMessage(getActivity(), getString(R.string.plz_select_temp));
			}else{
				setTempratureExit(getTemprature(String.valueOf(customvalue)),R.string.my_custom);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the text before the first '-' or, failing that, before the first U+FFFD character, so
	 * a range such as "60-65°C" becomes "60"; text with neither is returned unchanged.
	 */
	private String getTemprature(String temp){
		if(temp.contains("-")){
			temp=temp.substring(0, temp.indexOf("-"));
		}else if(temp.contains("\ufffd")){
			temp=temp.substring(0, temp.indexOf("\ufffd"));
		}
		return temp;
	}

	/**
	 * Does nothing when the text is null or contains the string R.string.na. Otherwise it strips a
	 * °C or °F suffix, parses the number, checks the chosen probe and stores the target. The
	 * returns for a disconnected probe or a too-low target exit before the removal at the end, so
	 * the screen stays open in those cases.
	 */
	private void setTempratureExit(String temp,int menuTpye) {
		if(temp!=null && !temp.contains(getString(R.string.na))){
		try {
			// Example: "63°C" is cut to "63" and parsed to 63; text with neither suffix is parsed
			// as it stands.
			if(temp.contains("°C")){
				temp=temp.substring(0, temp.indexOf("°C"));	
			}else if(temp.contains("°F")){
				temp=temp.substring(0, temp.indexOf("°F"));
			}
			// A leftover that is not an integer throws here; the catch below prints it, and the
			// fragment is still removed afterwards.
			int temint=Integer.parseInt(temp);
			// When the TEMPRATUREKEY preference is true, the parsed value goes through
			// Util.convertTemprature with false before it is compared and stored.
			if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
				temint=Util.convertTemprature(temint, false);
			}
			HomeActivity _activity = (HomeActivity) getActivity();
			// Only a value of 1 selects probe 1; any other value, including the default 0, selects
			// probe 2.
			if(lastFragmentValue==1){
				if(Constants.isProb1Attached==false){
					displayMessage("Probe is Disconnected..!");
					return;
				}else if(_activity!=null){
					int tempInt=_activity.getProb1Tempint();
					// Equality also rejects: a probe reading 60 blocks a target of 60, and 61 is
					// accepted.
					if(tempInt>=temint){
						displayMessage("Set temperature should not be less then the probe temperature.");
						return;
					}
				}
				// The target, dish id, menu and level id are kept in static Constants fields
				// before and after the value is sent over homeActivity.
				Constants.targetTemoProbe1=temint;
				Constants.menuProbe1=currentId;
				homeActivity.setPobe1TeminBLE(temint);
				Constants.prob1Menu = menu;
				Constants.prob1MenuType = menuTpye; 
			}else{
				if(Constants.isProb2Attached==false){
					displayMessage("Probe is Disconnected..!");
					return;
				}else if(_activity!=null){
					int tempInt=_activity.getProb2TempInt();
					if(tempInt>=temint){
						displayMessage("Set temperature should not be less then the probe temperature.");
						return;
					}
				}
				Constants.targetTempProbe2=temint;
				Constants.menuProbe2=currentId;
				homeActivity.setPobe2TeminBLE(temint);
				Constants.prob2Menu = menu;
				Constants.prob2MenuType = menuTpye; 
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after a stored target or after a caught exception, taking this fragment off the
		// activity's support fragment manager.
		getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
	}
	}
	
	private void displayMessage(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds a dialog with a number picker ranging 0 to 200, with both bounds passed through
	 * Util.convertTemprature(..., true) when the preference is set. The first button accepts only
	 * values above temprature and shows the value with its unit in _custom_tv; the second only
	 * closes the dialog.
	 */
	private void show() {
		final Dialog d = new Dialog(getActivity());
		d.setTitle(R.string.set_temp);
		// Not cancelable, so only the two buttons close the dialog.
		d.setCancelable(false);
		d.setContentView(R.layout.dialog);
		Button b1 = (Button) d.findViewById(R.id.button1);
		Button b2 = (Button) d.findViewById(R.id.button2);
		final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker1);
		if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
			np.setMaxValue(Util.convertTemprature(200, true));
			np.setMinValue(Util.convertTemprature(0, true));
		}else{
			np.setMaxValue(200);
			np.setMinValue(0);
		}
		np.setWrapSelectorWheel(false);
		np.setOnValueChangedListener(this);
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// customvalue is assigned before the check, so it keeps the picked number even
				// when the toast rejects it.
				customvalue=np.getValue();
				Log.e(customvalue+"", temprature+"");
				// Example: with temprature 40, picking 40 shows the invalid toast and keeps the
				// dialog open, while 41 is accepted.
				if(customvalue<=temprature){
					Toast.makeText(getActivity(), R.string.inavlid_temprature, Toast.LENGTH_SHORT).show();
				}else{
					if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
					_custom_tv.setText(customvalue+getString(R.string.farenhite));
					}else{
						_custom_tv.setText(customvalue+getString(R.string.celcius));
					}
					hideKeyboard(np);
					d.dismiss();
				}
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(np);
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Hides the soft keyboard using the picker's window token; any exception is printed and
	 * ignored.
	 */
	private void hideKeyboard(View view) {
		try {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept because inItView looks up every child view through rootView.
		rootView = inflater.inflate(R.layout.desired_doneness, container, false);
		return rootView;
	}

	/**
	 * Chooses the probe in setTempratureExit; it is read from the "doness" argument.
	 */
	int lastFragmentValue;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle=getArguments();

		if(bundle!=null){
			lastFragmentValue=bundle.getInt("doness", 0);
			temprature=bundle.getInt("temprature", 0);
		}
		// Whatever the "temprature" argument held is replaced on every path, so temprature always
		// ends up as Constants.TEMPPROB1 or Constants.TEMPPROB2.
		if(lastFragmentValue==1){
			temprature=Constants.TEMPPROB1;
		}else{
			temprature=Constants.TEMPPROB2;
		}
		// Views are bound first because managehorizontalScroll uses _horizontalScrollView, and
		// homeActivity and databaseQuery must exist before onResume calls displayData.
		inItView();
		menu = R.string.beef_rost;
		homeActivity=((HomeActivity)getActivity());
		databaseQuery= new DatabaseQuery(homeActivity.dataBaseHelper);
		managehorizontalScroll();
	}


	/**
	 * How far the dish strip can scroll: content width minus display width, measured once after
	 * layout.
	 */
	int maxScrollX;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void managehorizontalScroll() {
		ViewTreeObserver vto = _horizontalScrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first call, so the width is measured once.
				_horizontalScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Example: a strip 1500 px wide on a 1080 px display gives maxScrollX 420.
				maxScrollX = _horizontalScrollView.getChildAt(0).getMeasuredWidth() -  getActivity().getWindowManager().getDefaultDisplay().getWidth();
			}
		});
		_horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch( View v,  MotionEvent event) {
				Log.e("maxScrollX",Integer.toString(maxScrollX));
				Log.e("ScrollValue",Integer.toString(_horizontalScrollView.getScrollX()));
				// Uses the scroll position at the time of the touch: beyond maxScrollX hides the
				// next arrow, 0 hides the left arrow, and any other position shows both.
				if(_horizontalScrollView.getScrollX()>maxScrollX){
					_nextIv.setVisibility(View.GONE);
				}else if(_horizontalScrollView.getScrollX()==0){
					_leftIv.setVisibility(View.GONE);
				}else {
					_leftIv.setVisibility(View.VISIBLE);
					_nextIv.setVisibility(View.VISIBLE);
				}
				// Returning false lets the scroll view still handle the touch and scroll.
				return false;
			}
		});
	}
	/**
	 * arrayList holds the rows last loaded; isUSDA picks the USDA columns over the gourmet ones
	 * and starts false.
	 */
	ArrayList<DonessBean> arrayList;
	boolean isUSDA;
	/**
	 * Maps a dish string id to its table. Ids with no case of their own, such as those of the
	 * beef, chicken and pork buttons, fall to the beef roast table. The custom label is then reset
	 * to the accepted custom value, or to 32 (Fahrenheit) or 0 (Celsius) when none was accepted,
	 * before the rows are redrawn.
	 */
	private void displayData(int viewId) {
		switch (viewId) {

		case R.string.beef_steak:	
			arrayList = databaseQuery.getData(Constants.TABLE_BEEF_STEAKS);
			break;
		case R.string.beef_rost:	
			arrayList = databaseQuery.getData(Constants.TABLE_BEEF_ROAST);
			break;
		case R.string.rack_of_lambs:	
			arrayList = databaseQuery.getData(Constants.TABLE_RACK_OF_LAMB);
			break;
		case R.string.lamb_chops:	
			arrayList = databaseQuery.getData(Constants.TABLE_LAMB_CHOP);
			break;
		case R.string.pork_chops:	
			arrayList = databaseQuery.getData(Constants.TABLE_PORK_CHOP);
			break;
		case R.string.veal_rack:	
			arrayList = databaseQuery.getData(Constants.TABLE_VEAL_RACK);
			break;
		case R.string.veal_chop:	
			arrayList = databaseQuery.getData(Constants.TABLE_VEAL_CHOP);
			break;
		case R.string.whole_ckicken:	
			arrayList = databaseQuery.getData(Constants.TABLE_WHOLE_CHICKEN);
			break;
		case R.string.whole_turkey:	
			arrayList = databaseQuery.getData(Constants.TABLE_WHOLE_TURKEY);
			break;
		case R.string.burgers:	
			arrayList = databaseQuery.getData(Constants.TABLE_BURGER);
			break;
		case R.string.fish:	
			arrayList = databaseQuery.getData(Constants.TABLE_FISH);
			break;
		case R.string.rolled_roast:	
			arrayList = databaseQuery.getData(Constants.TABLE_ROLLED_ROASTSA);
			break;
		default:
			arrayList = databaseQuery.getData(Constants.TABLE_BEEF_ROAST);
			break;		
		}
		
		if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
			if(customvalue==-1){
			_custom_tv.setText(32+getString(R.string.farenhite));
			}else{
			_custom_tv.setText(customvalue+getString(R.string.farenhite));
			}
		}else{
			if(customvalue==-1){
				_custom_tv.setText(0+getString(R.string.celcius));
			}else{
			_custom_tv.setText(customvalue+getString(R.string.celcius));
			}
		}
		updateData(arrayList);

	}

	/**
	 * Hides all five doneness rows first, so only rows matched by the new beans show; an empty
	 * list leaves them all hidden.
	 */
	public void updateData(ArrayList<DonessBean> arrayList) {
		goneVisibleAll();
		for (DonessBean donessBean : arrayList) {
			setData(donessBean);
		}
	}

	/**
	 * Binds views from rootView; this fragment listens for check changes on each radio button and
	 * for clicks on the back image, custom controls, doneness rows and set-exit area.
	 */
	private void inItView() {
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		_beef_rast_rb = (RadioButton) rootView.findViewById(R.id.beef_rast_rb);
		_beef_rb = (RadioButton) rootView.findViewById(R.id.beef_rb);
		_beef_steak_rb = (RadioButton) rootView.findViewById(R.id.beef_steak_rb);
		_burger_rb = (RadioButton) rootView.findViewById(R.id.burger_rb);
		_checken_rb = (RadioButton) rootView.findViewById(R.id.checken_rb);
		_lamb_chop_rb = (RadioButton) rootView.findViewById(R.id.lamb_chop_rb);
		_pork_chop_rb = (RadioButton) rootView.findViewById(R.id.pork_chop_rb);
		_pork_rb=(RadioButton) rootView.findViewById(R.id.pork_rb);
		_rack_of_lamb_rb=(RadioButton) rootView.findViewById(R.id.rack_of_lamb_rb);
		_veal_chop_rb=(RadioButton) rootView.findViewById(R.id.veal_chop_rb);
		_veal_rack_rb=(RadioButton) rootView.findViewById(R.id.veal_rack_rb);
		_whole_chicken_rb=(RadioButton) rootView.findViewById(R.id.whole_chicken_rb);
		_whole_turkey_rb=(RadioButton) rootView.findViewById(R.id.whole_turkey_rb);
		View customButton = rootView.findViewById(R.id.custom_button);
		customButton.setOnClickListener(this);
		_whole_turkey_rb.setOnCheckedChangeListener(this);
		_beef_rast_rb.setOnCheckedChangeListener(this);
		_beef_rb.setOnCheckedChangeListener(this);
		_beef_steak_rb.setOnCheckedChangeListener(this);
		_burger_rb.setOnCheckedChangeListener(this);
		_checken_rb.setOnCheckedChangeListener(this);
		_lamb_chop_rb.setOnCheckedChangeListener(this);
		_pork_chop_rb.setOnCheckedChangeListener(this);
		_pork_rb.setOnCheckedChangeListener(this);
		_rack_of_lamb_rb.setOnCheckedChangeListener(this);
		_veal_chop_rb.setOnCheckedChangeListener(this);
		_veal_rack_rb.setOnCheckedChangeListener(this);
		_whole_chicken_rb.setOnCheckedChangeListener(this);

		_dish_title_tv = (TextView) rootView.findViewById(R.id.dish_title_tv);

		_horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.rg);
		_leftIv = (ImageView) rootView.findViewById(R.id.previous);
		_nextIv = (ImageView) rootView.findViewById(R.id.next);

		_fish_rb = (RadioButton) rootView.findViewById(R.id.fish_rb);
		_rolled_roast_rb = (RadioButton) rootView.findViewById(R.id.rolled_roast_rb);
		_fish_rb.setOnCheckedChangeListener(this);
		_rolled_roast_rb.setOnCheckedChangeListener(this);
		_custom_tv=(TextView)rootView.findViewById(R.id.my_custom_tv);
		_custom_tv.setOnClickListener(this);

		_rareLl=(LinearLayout)rootView.findViewById(R.id.rare_ll);
		_mediumRareLl=(LinearLayout)rootView.findViewById(R.id.medium_rare_ll);
		_mediumLl=(LinearLayout)rootView.findViewById(R.id.medium_ll);
		_mediumWellLl=(LinearLayout)rootView.findViewById(R.id.medium_well_ll);
		_wellDoneLl=(LinearLayout)rootView.findViewById(R.id.well_done_ll);

		_rare_tv=(TextView)rootView.findViewById(R.id.rare_tv);

		_gourmetRb=(RadioButton)rootView.findViewById(R.id.gourmet_rb);
		_usdaRb=(RadioButton)rootView.findViewById(R.id.usda_rb);
		_gourmetRb.setOnCheckedChangeListener(this);
		_usdaRb.setOnCheckedChangeListener(this);

		_medium_rare_tv=(TextView)rootView.findViewById(R.id.medium_rare_tv);
		_medium_tv=(TextView)rootView.findViewById(R.id.medium_tv);
		_medium_well_tv=(TextView)rootView.findViewById(R.id.medium_well_tv);
		_well_done_tv=(TextView)rootView.findViewById(R.id.well_done_tv);

		_rareLl.setOnClickListener(this);
		_mediumRareLl.setOnClickListener(this);
		_mediumLl.setOnClickListener(this);
		_mediumWellLl.setOnClickListener(this);
		_wellDoneLl.setOnClickListener(this);
		
		_setExitRl=(RelativeLayout)rootView.findViewById(R.id.set_exit_rl);
		_setExitRl.setOnClickListener(this);
	}

	/**
	 * Dish buttons go through changeTitle, which ignores unchecked events, so switching buttons
	 * reloads only once for the newly checked one. The gourmet and USDA buttons set isUSDA and
	 * reload the current dish.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.beef_rast_rb:
			changeTitle(R.string.beef_rost,isChecked);
			break;
		case R.id.beef_rb:
			changeTitle(R.string.beef,isChecked);
			break;

		case R.id.beef_steak_rb:
			changeTitle(R.string.beef_steak,isChecked);
			break;
		case R.id.burger_rb:
			changeTitle(R.string.burgers,isChecked);
			break;
		case R.id.checken_rb:
			changeTitle(R.string.chicken,isChecked);
			break;
		case R.id.fish_rb:
			changeTitle(R.string.fish,isChecked);
			break;
		case R.id.lamb_chop_rb:
			changeTitle(R.string.lamb_chops,isChecked);
			break;
		case R.id.pork_chop_rb:
			changeTitle(R.string.pork_chops,isChecked);
			break;
		case R.id.pork_rb:
			changeTitle(R.string.pork,isChecked);
			break;
		case R.id.rack_of_lamb_rb:
			changeTitle(R.string.rack_of_lambs,isChecked);
			break;
		case R.id.rolled_roast_rb:
			changeTitle(R.string.rolled_roast,isChecked);
			break;
		case R.id.veal_chop_rb:
			changeTitle(R.string.veal_chop,isChecked);
			break;
		case R.id.veal_rack_rb:
			changeTitle(R.string.veal_rack,isChecked);
			break;
		case R.id.whole_chicken_rb:
			changeTitle(R.string.whole_ckicken,isChecked);
			break;
		case R.id.whole_turkey_rb:
			changeTitle(R.string.whole_turkey,isChecked);
			break;
		case R.id.gourmet_rb:
			if(isChecked){
				isUSDA=false;
				displayData(currentId);
			}
			break;

		case R.id.usda_rb:
			if(isChecked){
				isUSDA=true;
				displayData(currentId);
			}
			break;	
		default:
			break;
		}
	}

	/**
	 * Hides all five rows so setData can reveal just those the loaded beans match.
	 */
	private void goneVisibleAll() {
		_rareLl.setVisibility(View.GONE);
		_mediumRareLl.setVisibility(View.GONE);
		_mediumLl.setVisibility(View.GONE);
		_mediumWellLl.setVisibility(View.GONE);
		_wellDoneLl.setVisibility(View.GONE);
	}

	/**
	 * Chooses one text per bean: the gourmet string or the USDA integer, in Fahrenheit or Celsius
	 * by the preference. Gourmet text containing the na string shows na alone, and a USDA value of
	 * 0 shows na. Each row whose Constants level string contains the bean's setting is shown with
	 * that text; a later bean matching the same row overwrites it.
	 */
	private void setData(DonessBean bean) {
		String naString=getString(R.string.na);
		String farehenHite=getString(R.string.farenhite);
		String celceiusStr=getString(R.string.celcius);
		if(!isUSDA){
			if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
				String gourmetF =naString;
				if(!bean.getGourmetF().contains(naString)){
					gourmetF =bean.getGourmetF()+farehenHite;
				}

				// This is a substring test on the Constants string, so one setting may match more
				// than one level and fill several rows.
				if(Constants.RARE.contains(bean.getTemSetting())){
					viewLl(_rareLl);
					_rare_tv.setText(gourmetF);
				}
				if(Constants.MEDIUMRARE.contains(bean.getTemSetting())){
					viewLl(_mediumRareLl);
					_medium_rare_tv.setText(gourmetF);
				}
				if(Constants.MEDIUM.contains(bean.getTemSetting())){
					viewLl(_mediumLl);
					_medium_tv.setText(gourmetF);
				}
				if(Constants.MEDIUMWELL.contains(bean.getTemSetting())){
					viewLl(_mediumWellLl);
					_medium_well_tv.setText(gourmetF);
				}
				if(Constants.WELLDONE.contains(bean.getTemSetting())){
					viewLl(_wellDoneLl);
					_well_done_tv.setText(gourmetF);
				}
			}else{
				String gourmetC =naString;
				if(!bean.getGourmetC().contains(naString)){
					gourmetC =bean.getGourmetC()+celceiusStr;
				}

				if(Constants.RARE.contains(bean.getTemSetting())){
					viewLl(_rareLl);
					_rare_tv.setText(gourmetC);
				}
				if(Constants.MEDIUMRARE.contains(bean.getTemSetting())){
					viewLl(_mediumRareLl);
					_medium_rare_tv.setText(gourmetC);
				}
				if(Constants.MEDIUM.contains(bean.getTemSetting())){
					viewLl(_mediumLl);
					_medium_tv.setText(gourmetC);
				}
				if(Constants.MEDIUMWELL.contains(bean.getTemSetting())){
					viewLl(_mediumWellLl);
					_medium_well_tv.setText(gourmetC);
				}
				if(Constants.WELLDONE.contains(bean.getTemSetting())){
					viewLl(_wellDoneLl);
					_well_done_tv.setText(gourmetC);
				}
			}

		}else{
			if(Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity())){
				System.out.println("bean.getUsdaf()"+bean.getUsdaf());
				String usdaf =naString;
				// Example: usdaf 145 gives "145" plus the Fahrenheit suffix; 0 gives the na
				// string, which setTempratureExit then ignores on tap.
				if(0!=(bean.getUsdaf())){
					usdaf =bean.getUsdaf()+farehenHite;
				}

				if(Constants.RARE.contains(bean.getTemSetting())){
					viewLl(_rareLl);
					_rare_tv.setText(usdaf);
				}
				if(Constants.MEDIUMRARE.contains(bean.getTemSetting())){
					viewLl(_mediumRareLl);
					_medium_rare_tv.setText(usdaf);
				}
				if(Constants.MEDIUM.contains(bean.getTemSetting())){
					viewLl(_mediumLl);
					_medium_tv.setText(usdaf);
				}
				if(Constants.MEDIUMWELL.contains(bean.getTemSetting())){
					viewLl(_mediumWellLl);
					_medium_well_tv.setText(usdaf);
				}
				if(Constants.WELLDONE.contains(bean.getTemSetting())){
					viewLl(_wellDoneLl);
					_well_done_tv.setText(usdaf);
				}
			}else{
				System.out.println("bean.getUsdaf()"+bean.getUsdaf());
				String usdac =naString;
				// Same rule in Celsius: a usdac of 63 shows as "63" with the Celsius suffix, and 0
				// shows na.
				if(0!=(bean.getUsdac())){
					usdac =bean.getUsdac()+celceiusStr;
				}

				if(Constants.RARE.contains(bean.getTemSetting())){
					viewLl(_rareLl);
					_rare_tv.setText(usdac);
				}
				if(Constants.MEDIUMRARE.contains(bean.getTemSetting())){
					viewLl(_mediumRareLl);
					_medium_rare_tv.setText(usdac);
				}
				if(Constants.MEDIUM.contains(bean.getTemSetting())){
					viewLl(_mediumLl);
					_medium_tv.setText(usdac);
				}
				if(Constants.MEDIUMWELL.contains(bean.getTemSetting())){
					viewLl(_mediumWellLl);
					_medium_well_tv.setText(usdac);
				}
				if(Constants.WELLDONE.contains(bean.getTemSetting())){
					viewLl(_wellDoneLl);
					_well_done_tv.setText(usdac);
				}
			}

		}
	}

	private void viewLl(LinearLayout row) {
		row.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts only on the checked event: sets the title, reloads the rows, and leaves currentId and
	 * menu both holding resId.
	 */
	private void changeTitle(int resId, boolean isChecked) {
		if(isChecked){
			_dish_title_tv.setText(resId);
			currentId =resId;
			displayData(resId);
			menu = resId;
		}
	}

	/**
	 * Reloads the current dish each time the fragment resumes, so the rows and the unit suffix
	 * follow the preference at that time; the first call shows the beef roast table.
	 */
	@Override
	public void onResume() {
		super.onResume();
		displayData(currentId);
	}
	
	/**
	 * Left empty; the picker value is only read when the dialog's first button is pressed.
	 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		
	}

}
