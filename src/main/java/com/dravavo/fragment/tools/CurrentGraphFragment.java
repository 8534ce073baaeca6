/*
 * Shows a live temperature graph for one of two probes, chosen by the "prob1" argument, with its
 * target, menu, type and the time the screen opened. Readings come from the shared probe lists in
 * Constants. updateData thins them to at most six points and gives each an x value, and drawGraph
 * styles the plot and adds those points as a series. The fragment registers as the activity's
 * update listener, so each updateGraph call resamples the same shared list and replaces the
 * series, and a call that is not live navigates back. Temperatures and the target follow the
 * Fahrenheit preference.
 */
package com.dravavo.fragment.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidplot.Plot;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYStepMode;
import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.cooking.AbstractFragment;
import com.dravavo.fragment.tab.HomeActivity;
import com.dravavo.interfaces.UpdateListner;
import com.selnelix.dayq.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class CurrentGraphFragment extends AbstractFragment implements
		View.OnClickListener, UpdateListner {

	View rootView;
	ImageView _backIv;
	TextView _menu_name_tv, _target_tv, _time_tv, _type_tv;
	XYPlot xyplot;
	/**
	 * One slot per sample that updateData keeps, at most six. Each update makes it anew.
	 */
	Number[] time;
	/**
	 * Plotted y values, either raw or converted to Fahrenheit when that preference is set, and
	 * always the same length as time.
	 */
	Number[] temprature;
	String timeStamp;
	XYSeries temperatureSeries;
	LineAndPointFormatter temperatureFormatter;
	/**
	 * timeDiff is scratch space for the x values built in updateData, and totalTime holds the size
	 * of the last list sampled.
	 */
	int timeDiff, totalTime;
	boolean isProb1;
	/**
	 * target, menu and type are copied from the selected probe's Constants values, and menu and
	 * type are later used as string resource ids.
	 */
	int target, menu, type, id;
	HomeActivity activity;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:
			Util.goBack(this);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.graph_view_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be HomeActivity, and registering here lets the activity
		// call updateGraph and the other listener methods on this fragment.
		activity = (HomeActivity) getActivity();
		activity.setUpdateListener(this);
		Bundle data = getArguments();
		if (data != null) {
			// Without arguments isProb1 stays false, so probe 2 is shown.
			isProb1 = data.getBoolean("prob1");
		}
		inItView();
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"MMM dd, yyyy HH:mm");
		Calendar date = Calendar.getInstance();
		// Captured once, so the time label shows when the screen opened, not when later readings
		// arrive.
		timeStamp = curFormater.format(date.getTime());
		displayData();
	}

	private void inItView() {
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		xyplot = (XYPlot) rootView.findViewById(R.id.plotxy);
		_menu_name_tv = (TextView) rootView.findViewById(R.id.menu_name_tv);
		_target_tv = (TextView) rootView.findViewById(R.id.target_tv);
		_time_tv = (TextView) rootView.findViewById(R.id.time_tv);
		_type_tv = (TextView) rootView.findViewById(R.id.type_tv);
	}

	/**
	 * Styles the plot and adds the first series, while updateGraph later only swaps the series. It
	 * relies on updateData having filled time and temprature, and on displayData having built
	 * temperatureFormatter.
	 */
	private void drawGraph() {

		xyplot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
		xyplot.setPlotMargins(0, 0, 0, 0);
		xyplot.setPlotPadding(0, 0, 0, 0);
		xyplot.setGridPadding(0, 10, 5, 0);

		xyplot.getGraphWidget().setSize(
				new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));
		
		xyplot.setBackgroundColor(Color.WHITE);
		xyplot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
		xyplot.getGraphWidget().getGridBackgroundPaint()
				.setColor(Color.WHITE);
		xyplot.getGraphWidget().getDomainLabelPaint()
				.setColor(Color.BLACK);
		xyplot.getGraphWidget().getRangeLabelPaint()
				.setColor(Color.BLACK);
		xyplot.getGraphWidget().getDomainOriginLabelPaint()
				.setColor(Color.BLACK);
		xyplot.getGraphWidget().getDomainOriginLinePaint()
				.setColor(Color.BLACK);
		xyplot.getGraphWidget().getRangeOriginLinePaint()
				.setColor(Color.BLACK);
		xyplot.getGraphWidget().getGridBackgroundPaint()
				.setColor(Color.WHITE);
		xyplot.getBackgroundPaint().setColor(Color.WHITE);
		xyplot.getGraphWidget().getBackgroundPaint()
				.setColor(Color.WHITE);
		xyplot.getBorderPaint().setColor(Color.WHITE);
		xyplot.getGraphWidget().getDomainGridLinePaint()
				.setColor(Color.TRANSPARENT);
		xyplot.getGraphWidget().getRangeSubGridLinePaint()
				.setColor(Color.GRAY);
		xyplot.getGraphWidget().getRangeGridLinePaint()
				.setColor(Color.GRAY);
		xyplot.getGraphWidget().getDomainSubGridLinePaint()
				.setColor(Color.TRANSPARENT);
		xyplot.getGraphWidget().getDomainLabelPaint()
				.setTextSize(16.5f);
		xyplot.getGraphWidget().getRangeLabelPaint().setTextSize(20);

		xyplot.getLayoutManager().remove(xyplot.getLegendWidget());
		xyplot.getLayoutManager().remove(xyplot.getDomainLabelWidget());
		xyplot.getLayoutManager().remove(xyplot.getRangeLabelWidget());
		xyplot.getLayoutManager().remove(xyplot.getTitleWidget());
		xyplot.setRangeValueFormat(new DecimalFormat("0"));
		// The y axis ticks every degree in Celsius and every five degrees in Fahrenheit.
		int rangeStep=1;
		boolean isFarehenHite = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, getActivity());
		if (isFarehenHite)rangeStep=5;
		xyplot.setRangeStep(XYStepMode.INCREMENT_BY_VAL,rangeStep );
		xyplot.setDomainValueFormat(new DecimalFormat("0"));
		temperatureSeries = new SimpleXYSeries(Arrays.asList(time),
				Arrays.asList(temprature), "Temprature");
		xyplot.addSeries(temperatureSeries, temperatureFormatter);	
		// The x ticks are 10 units apart, and the x values are reading counts from updateData.
		xyplot.setDomainStep(XYStepMode.INCREMENT_BY_VAL, 10);		
	
	}

	private void displayData() {

		// Built before updateData and drawGraph run, and reused by updateGraph for every new
		// series.
		temperatureFormatter = new LineAndPointFormatter(Color.BLACK,
				getResources().getColor(R.color.orange), null, null);
	
		// The probe choice fixes which global target, menu, type and reading list are used, and
		// that list is sampled at once.
		if (isProb1) {
			target = Constants.targetTemoProbe1;
			menu = Constants.menuProbe1;
			type = Constants.prob1MenuType;
			updateData(Constants.arrayListProb1);
		} else {
			target = Constants.targetTempProbe2;
			menu = Constants.menuProbe2;
			type = Constants.prob2MenuType;
			updateData(Constants.arrayListProb2);
		}
	

		// A target of 0 or less leaves the target label as the layout set it.
		if (target > 0)
			_target_tv.setText((getTemp(target)));
		// setText(int) treats menu and type as resource ids. An id that does not resolve throws,
		// the catch drops the exception, and if the menu call fails the type label is never set.
		try {
			_menu_name_tv.setText(menu);
			_type_tv.setText(type);
		} catch (Exception e) {

		}

		_time_tv.setText(timeStamp);
		// A failure while drawing is only logged, so the labels set above still show.
		try {
			drawGraph();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the target label from the raw value and the Celsius string, or, when the Fahrenheit
	 * preference is set, from the value passed through Util.convertTemprature and the Fahrenheit
	 * string.
	 */
	private String getTemp(int target) {
		String targetTemprautre = target + " " + getString(R.string.celcius);
		boolean isFarehenHite = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, getActivity());
		if (isFarehenHite) {
			targetTemprautre = Util.convertTemprature(target, isFarehenHite)
					+ " " + getString(R.string.farenhite);
		}

		return targetTemprautre;
	}

	/**
	 * This callback and the others down to connected are empty here, and among the listener
	 * methods only updateGraph changes the screen.
	 */
	@Override
	public void probe1Temp(String val) {

	}

	@Override
	public void probe2Temp(String val) {

	}

	@Override
	public void probeTemp1Progress(int temp, int target) {

	}

	@Override
	public void probeTemp2Progress(int temp, int target) {

	}

	@Override
	public void updateCurrentTimeProbe1(int probe1Cooktime) {

	}

	@Override
	public void updateCurrentTimeProbe2(int probe2Cooktime) {

	}

	@Override
	public void batteryStatus(int batteryStatus) {

	}
	
	@Override
	public void updateRemainingTime(int time, boolean isProb1) {

	}

	@Override
	public void tempretureUnit(boolean isFahrenheit) {

	}

	@Override
	public void connected(boolean connected) {

	}

	@Override
	public void updateGraph(ArrayList<Integer> gragh,boolean isLive) {
		// A graph no longer live (completion, a detached probe, a disconnection) navigates back,
		// but the method does not return, so a non-null gragh is still processed.
		if(!isLive)Util.goBack(this);
		// gragh is only tested for null, and the points are read again from the selected probe's
		// shared list in Constants.
		if (gragh != null) {
			if(isProb1){
				updateData(Constants.arrayListProb1);
			}else{
				updateData(Constants.arrayListProb2);
			}
			// Clearing first keeps a single series on the plot.
			xyplot.clear();
			try {
				temperatureSeries = new SimpleXYSeries(Arrays.asList(time),
						Arrays.asList(temprature), "Temprature");
				xyplot.addSeries(temperatureSeries, temperatureFormatter);
				xyplot.redraw();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Samples at most six readings (first, last and evenly spaced ones between) for the plot.
	private void updateData(ArrayList<Integer> arrayList) {
		// time_gap is the index step between middle samples, size / 6 with integer division, and
		// it is only used when there are more than six readings.
		int time_gap = 0;
		Integer convertTemprature;
		int startTime;
		
		time_gap = arrayList.size() / 6;
		boolean isFarehenHite = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, getActivity());
	
		// Six or fewer readings are all kept in order, and an empty list gives empty arrays.
		if (arrayList.size() <= 6) {
			temprature = new Number[arrayList.size()];
			for (int i = 0; i < arrayList
					.size(); i++) {
				 convertTemprature = arrayList.get(i);
				if (isFarehenHite) {
					convertTemprature = Util.convertTemprature(
							convertTemprature, isFarehenHite);
				}
				temprature[i] = convertTemprature; 
			}
		} else {
			// Slot 0 takes the first reading, slot 5 the last, and slots 1 to 4 take the readings
			// at time_gap, 2*time_gap and so on. For 20 readings time_gap is 3, so indices 0, 3,
			// 6, 9, 12 and 19 are used. The largest middle index, 4*(size/6), stays below size -
			// 1.
			temprature = new Number[6];
			startTime=0;
			for (int i = 0; i < 6; i++) {
				if (i == 0) {
					convertTemprature = arrayList.get(0);
					if (isFarehenHite) {
						convertTemprature = Util.convertTemprature(
								convertTemprature, isFarehenHite);
					}
					temprature[0] = convertTemprature;
				} else if (i == 5) {
					convertTemprature = arrayList.get(arrayList
							.size() - 1);
					if (isFarehenHite) {
						convertTemprature = Util.convertTemprature(
								convertTemprature, isFarehenHite);
					}
					temprature[5] = convertTemprature;
				} else {
					startTime=startTime+ time_gap;
					convertTemprature =arrayList.get(startTime);
					if (isFarehenHite) {
						convertTemprature = Util.convertTemprature(
								convertTemprature, isFarehenHite);
					}
					temprature[i] = convertTemprature;
				}
			}
		}

		// totalTime is the reading count. With zero readings the loop is skipped and both arrays
		// stay empty.
		time = new Number[temprature.length];
		totalTime = arrayList.size();	
		if (totalTime != 0){
			// X values are multiples of size / samples, and the remainder is added to the last one
			// so it equals the reading count. For 20 readings this gives 3, 6, 9, 12, 15, 20. For 4
			// readings it gives 1, 2, 3, 4.
			timeDiff = arrayList.size() / temprature.length;
			time_gap = arrayList.size() % temprature.length;
			for (int i = 0; i < temprature.length; i++) {
				if (i == temprature.length - 1)
					timeDiff = timeDiff + time_gap;
				time[i] = timeDiff;
				timeDiff = timeDiff + (arrayList.size() / temprature.length);
			}
		}
	}

	@Override
	public void enableViews(boolean isEnable) {
		
	}

	/**
	 * Sets whether rootView is enabled and installs a touch listener that returns the flag. With
	 * true, rootView consumes the touches that reach it; with false, it does not. Each call
	 * replaces the earlier listener.
	 */
	public void enableScreen(boolean enable) {
		rootView.setOnTouchListener(new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent motionEvent) {
			return enable;
		}
		});
		rootView.setEnabled(enable);
	}

	

}
