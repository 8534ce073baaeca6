/*
 * Draws the graph of one finished cook from the history. The arguments carry the menu and type
 * string ids, the target, the date label, the history row id and the total time. displayData fills
 * the labels and loads that row's readings from the activity's database, converting them to
 * Fahrenheit when the preference is set and spacing their x values evenly over the total time.
 * drawGraph then styles the plot and adds every reading as one series, so it must run after
 * displayData. Unlike the live graph, no sampling to six points is done.
 */
package com.dravavo.fragment.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.tab.HomeActivity;
import com.selnelix.dayq.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class HistoryGraphFragment extends Fragment implements View.OnClickListener {

	View rootView;
	ImageView _backIv;
	TextView _menu_name_tv, _target_tv, _time_tv, _type_tv, _title;
	XYPlot xyplot;
	Number[] time;
	Number[] temprature;
	String timeStamp;
	int timeDiff, totalTime;
	/**
	 * Text for the target label, built in displayData.
	 */
	String targetTemp;
	HomeActivity activity;
	int target, menu, type, id;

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
		activity = (HomeActivity) getActivity();
		inItView();
		// The current time is used only as the fallback date label when the "date" argument is
		// absent.
		SimpleDateFormat curFormater = new SimpleDateFormat(
				"MMM dd, yyyy HH:mm");
		Calendar date = Calendar.getInstance();
		String dateStr = curFormater.format(date.getTime());
		Bundle data = getArguments();
		// Without arguments, menu, type, target, id and totalTime keep 0 and timeStamp stays null.
		if (data != null) {
			menu = data.getInt("menu", R.string.temp);
			target = data.getInt("target", 0);
			type = data.getInt("type", R.string.temp);
			timeStamp = data.getString("date", dateStr);
			id = data.getInt("id", 0);
			totalTime = data.getInt("totalTime", 0);
		}
		displayData();
		drawGraph();
	}

	private void displayData() {
		_menu_name_tv.setText(menu);
		boolean isFarehenHite = Util.loadPrefrenceBoolean(
				Constants.TEMPRATUREKEY, getActivity());
		// The target field itself is overwritten with the converted value, so it holds the
		// Fahrenheit number afterwards.
		targetTemp = target + " " + getString(R.string.celcius);
		if (isFarehenHite) {
			target = Util.convertTemprature(target, isFarehenHite);
			targetTemp = target + " " + getString(R.string.farenhite);
		}
		_target_tv.setText(targetTemp);
		_time_tv.setText(timeStamp);
		_type_tv.setText(type);
		// Readings for the history row id, each converted one by one below.
		ArrayList<Integer> arrayList = activity.databaseQuery.getMenuData(id);
		isFarehenHite = Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY,
				getActivity());
		temprature = new Number[arrayList.size()];
		time = new Number[arrayList.size()];
		for (int i = 0; i < arrayList.size(); i++) {
			Integer convertTemprature = arrayList.get(i);
			if (isFarehenHite) {
				convertTemprature = Util.convertTemprature(convertTemprature,
						isFarehenHite);
			}
			temprature[i] = convertTemprature;
			Log.e("temprature" + i, temprature[i] + "");
		}
		// With totalTime 0 the time slots stay null. Otherwise the list must be non-empty; time has
		// one slot per reading.
		if (totalTime != 0) {
			// Integer division truncates the step. For example, totalTime 100 over six readings
			// gives a step of 16, so the last x value is 96, not 100.
			timeDiff = totalTime / arrayList.size();
			for (int i = 0; i < arrayList.size(); i++) {
				// Even steps of totalTime / readings. For example, totalTime 60 with six readings
				// gives 10, 20, 30, 40, 50, 60.
				time[i] = timeDiff * (i + 1);
				Log.e("time" + i, time[i] + "");
			}
		}
	}

	/**
	 * Uses the same styling as the live graph, but sets no range step or range format, and adds
	 * the series only once.
	 */
	private void drawGraph() {
		XYSeries temperatureSeries = new SimpleXYSeries(Arrays.asList(time),
				Arrays.asList(temprature), "Temprature");

		LineAndPointFormatter temperatureFormatter = new LineAndPointFormatter(
				Color.BLACK, getResources().getColor(R.color.orange), null,
				null);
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
	
		xyplot.setDomainValueFormat(new DecimalFormat("0"));
		
	
		xyplot.addSeries(temperatureSeries, temperatureFormatter);
	}

	private void inItView() {
		_backIv = (ImageView) rootView.findViewById(R.id.back_image);
		_backIv.setOnClickListener(this);
		xyplot = (XYPlot) rootView.findViewById(R.id.plotxy);
		_menu_name_tv = (TextView) rootView.findViewById(R.id.menu_name_tv);
		_target_tv = (TextView) rootView.findViewById(R.id.target_tv);
		_time_tv = (TextView) rootView.findViewById(R.id.time_tv);
		_type_tv = (TextView) rootView.findViewById(R.id.type_tv);
		_title = (TextView) rootView.findViewById(R.id.title);
		// The layout is shared with the live graph, so the title is set to the graph string here.
		_title.setText(R.string.graph);
	}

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

}
