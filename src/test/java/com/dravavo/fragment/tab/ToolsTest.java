/*
 * Robolectric tests that drive the Tools tab's screens (the current graph, the history list and
 * its graph, and probe 1's timers) by clicking views, sending readings and advancing time, then
 * checking plots, texts, toasts and the alarm dialog. The private helpers read back the first
 * series of a plot, move the circular seek bar with synthetic touches, and open the history list
 * or the timer screen from the Tools screen. Some checks read static fields of Constants that the
 * app updates, so each assertion depends on the clicks and idling that ran before it.
 */
package com.dravavo.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.dravavo.Constants;
import com.dravavo.customlayout.CircularSeekBar;
import com.dravavo.fragment.tools.CurrentGraphFragment;
import com.dravavo.fragment.tools.HistoryFragment;
import com.dravavo.fragment.tools.HistoryGraphFragment;
import com.dravavo.fragment.tools.ProbOptionForCurrentGraph;
import com.dravavo.fragment.tools.ProbOptionFragment;
import com.dravavo.fragment.tools.TimerAlarmFragment;
import com.dravavo.fragment.tools.TimerFragment;
import com.selnelix.dayq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolsTest extends PhoneTestCase {

	/**
	 * Only the first series in the plot's set is read. The values come back as the stored Number
	 * objects, so the assertEquals calls against int literals pass only while the series holds
	 * Integers.
	 */
	private static List<Number> ys(XYPlot plot) {
		XYSeries series = plot.getSeriesSet().iterator().next();
		List<Number> ys = new ArrayList<>();
		for (int i = 0; i < series.size(); i++) {
			ys.add(series.getY(i));
		}
		return ys;
	}

	/** Drags the bar's pointer through the given angles, in degrees clockwise from the top. */
	private static void drag(CircularSeekBar bar, int... angles) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < angles.length; i++) {
			// The first angle presses and the rest move, and an UP at the last point ends the
			// gesture, so a single angle makes a tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			double angle = Math.toRadians(angles[i]);
			// Points lie on a 100 px circle around the bar's centre: 0° gives (cx, cy - 100), the
			// top, and 90° gives (cx + 100, cy). Because screen y grows downward, rising angles
			// run clockwise.
			float x = bar.getWidth() / 2f + (float) (100 * Math.sin(angle));
			float y = bar.getHeight() / 2f - (float) (100 * Math.cos(angle));
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
			if (i == angles.length - 1) {
				bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** Opens Tools, History and gives the list's row at that index. */
	private TextView historyRow(int index) {
		// The caller must already be on the Tools screen; the history test presses back twice
		// before its second call to get there.
		click(shown(ToolsFragment.class), R.id.history_rl);
		ListView list = (ListView) shown(HistoryFragment.class).getView()
				.findViewById(R.id.listView);
		// populateItems makes the shadow build the adapter's rows. A ListView that was never laid
		// out has no children, so getChildAt would otherwise give null.
		shadowOf(list).populateItems();
		return (TextView) list.getChildAt(index);
	}

	private TimerFragment openTimers() {
		tab(1);
		click(shown(ToolsFragment.class), R.id.time_rl);
		click(shown(ProbOptionFragment.class), R.id.probe1_rl);
		return shown(TimerFragment.class);
	}

	@Test
	public void theCurrentGraphPlotsTheProbesReadings() {
		cookProbe1To30();
		tab(1);
		click(shown(ToolsFragment.class), R.id.current_graph_rl);
		click(shown(ProbOptionForCurrentGraph.class), R.id.probe1_rl);
		CurrentGraphFragment graph = shown(CurrentGraphFragment.class);
		XYPlot plot = (XYPlot) graph.getView().findViewById(R.id.plotxy);
		assertEquals(Constants.arrayListProb1, ys(plot));
		// After a second with no new reading the series still matches the stored list, so idling
		// on its own adds no points.
		idle(1);
		assertEquals(Constants.arrayListProb1, ys(plot));

		// Three readings (26, 27 and 28), each followed by two seconds, bring the series to six
		// values. The last value is 28, the final reading sent.
		for (int temp = 26; temp < 29; temp++) {
			probe.setProbes(temp, 20);
			idle(2);
		}
		assertEquals("Beef roast", text(graph, R.id.menu_name_tv));
		assertEquals("My custom", text(graph, R.id.type_tv));
		assertEquals("30 °C", text(graph, R.id.target_tv));
		List<Number> ys = ys(plot);
		assertEquals(6, ys.size());
		assertEquals(25, ys.get(0));
		assertEquals(28, ys.get(5));

		click(graph, R.id.back_image);
		assertTrue(shown(ProbOptionForCurrentGraph.class).getView().isEnabled());
	}

	@Test
	public void theCurrentGraphNeedsAConnectionAndATarget() {
		start();
		tab(1);
		click(shown(ToolsFragment.class), R.id.current_graph_rl);
		assertEquals("Bluetooth is not connected", ShadowToast.getTextOfLatestToast());
		activity.finish();

		startConnected(25, 20);
		tab(1);
		click(shown(ToolsFragment.class), R.id.current_graph_rl);
		click(shown(ProbOptionForCurrentGraph.class), R.id.probe1_rl);
		// The probe is connected at 25 but has no target, so the graph is refused with this toast.
		assertEquals("Please set a doneness for this probe first",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyListsTheSessionsAndARowOpensItsGraph() {
		start();
		tab(1);
		click(shown(ToolsFragment.class), R.id.history_rl);
		assertEquals(View.VISIBLE, shown(HistoryFragment.class).getView()
				.findViewById(android.R.id.empty).getVisibility());
		click(shown(HistoryFragment.class), R.id.back_image);

		// The returned row id ties the readings to this entry. It is narrowed to int because that
		// is the type addMenuData takes.
		long id = activity.databaseQuery.addMenuHistoryData(60, R.string.beef_steak,
				R.string.medium, "1700000000000", 120);
		activity.databaseQuery.addMenuData(new ArrayList<>(Arrays.asList(20, 30, 40, 50, 55, 60)),
				(int) id, 60);
		TextView row = historyRow(0);
		assertTrue(row.getText().toString().startsWith("Beef steak Nov 1"));

		row.performClick();
		idle(0);
		HistoryGraphFragment graph = shown(HistoryGraphFragment.class);
		assertEquals("Medium", text(graph, R.id.type_tv));
		assertEquals("60 °C", text(graph, R.id.target_tv));
		XYPlot plot = (XYPlot) graph.getView().findViewById(R.id.plotxy);
		assertEquals(Arrays.asList(20, 30, 40, 50, 55, 60), ys(plot));
		XYSeries series = plot.getSeriesSet().iterator().next();
		// The x axis is checked as well: the second point sits at 40 and the sixth at 120, the
		// last argument given to addMenuHistoryData.
		assertEquals(40, series.getX(1));
		assertEquals(120, series.getX(5));

		click(graph, R.id.back_image);
		click(shown(HistoryFragment.class), R.id.back_image);
		id = activity.databaseQuery.addMenuHistoryData(32, R.string.temp, R.string.temp,
				"1700000000000", 2);
		activity.databaseQuery.addMenuData(new ArrayList<>(Arrays.asList(30, 31, 33)), (int) id, 32);
		// The entry added second is read from row 1, so the list keeps the older session first.
		historyRow(1).performClick();
		idle(0);
		assertEquals(Arrays.asList(30, 31, 33), ys((XYPlot) shown(HistoryGraphFragment.class)
				.getView().findViewById(R.id.plotxy)));
	}

	@Test
	public void aTimerCountsDownOnBothScreensAndSoundsTheTimeAlarm() {
		cookProbe1To30();
		TimerFragment timers = openTimers();
		((EditText) timers.getView().findViewById(R.id.timer1edt)).setText("Ribs");
		click(timers, R.id.back_image);
		click(shown(ProbOptionFragment.class), R.id.probe1_rl);
		timers = shown(TimerFragment.class);
		assertEquals("Ribs", text(timers, R.id.timer1edt));

		click(timers, R.id.timer1_rl);
		TimerAlarmFragment timer = shown(TimerAlarmFragment.class);
		assertEquals("Ribs", text(timer, R.id.title_tv_option));
		// Sweeping from the top to 13° sets two minutes, shown as HH:MM. At the 6° per minute that
		// 180° giving 30 minutes implies below, 13° gives 2.
		drag((CircularSeekBar) timer.getView().findViewById(R.id.circularbar), 0, 6, 13);
		assertEquals("00:02", text(timer, R.id.circleTv));
		((EditText) timer.getView().findViewById(R.id.commentedt)).setText("Turn the ribs");
		click(timer, R.id.save_btn);
		assertEquals("Timer set", ShadowToast.getTextOfLatestToast());
		// Saving returns to the probe chooser and also removes the timer list, so it has to be
		// reopened before the countdown can be read.
		assertFalse(timers.isAdded());

		click(shown(ProbOptionFragment.class), R.id.probe1_rl);
		timers = shown(TimerFragment.class);
		idle(1);
		// One second after the two minutes were set, the list shows about 1:59 as HH:MM:SS.
		assertTrue(text(timers, R.id.timer1txt).startsWith("00:01:5"));
		click(timers, R.id.timer1_rl);
		idle(1);
		assertTrue(text(shown(TimerAlarmFragment.class), R.id.circleTv).startsWith("00:01:5"));

		// 120 seconds is more than the time left, so the alarm has fired by now: it plays
		// beep1.mp3 and shows the dialog with the comment saved earlier.
		idle(120);
		assertEquals(DataSource.toDataSource(sound("beep1.mp3")),
				shadowOf(activity.mMediaPlayer).getDataSource());
		assertTrue(activity.timerDialog.isShowing());
		assertEquals("Probe 1", ((TextView) activity.timerDialog.findViewById(R.id.title)).getText()
				.toString());
		assertEquals("Turn the ribs", ((TextView) activity.timerDialog.findViewById(R.id.comment_tv))
				.getText().toString());
	}

	@Test
	public void aRunningTimerSavedAgainRestartsFromItsHoursMinutesAndSeconds() {
		cookProbe1To30();
		click(openTimers(), R.id.timer1_rl);
		TimerAlarmFragment timer = shown(TimerAlarmFragment.class);
		drag((CircularSeekBar) timer.getView().findViewById(R.id.circularbar), 0, 90, 180);
		click(timer, R.id.save_btn);
		// Half a turn stores 30 minutes, counted in seconds.
		assertEquals(30 * 60, Constants.progressTimer1Prob1);

		click(shown(ProbOptionFragment.class), R.id.probe1_rl);
		click(shown(TimerFragment.class), R.id.timer1_rl);
		idle(5);
		timer = shown(TimerAlarmFragment.class);
		String left = text(timer, R.id.circleTv);
		assertTrue(left.startsWith("00:29:5"));
		click(timer, R.id.save_btn);
		// substring(6) takes the seconds digits of HH:MM:SS. For example, 00:29:55 must save 29 *
		// 60 + 55 = 1795, so saving again restarts from the time left and not from 30 minutes.
		assertEquals(29 * 60 + Integer.parseInt(left.substring(6)), Constants.progressTimer1Prob1);
	}

	@Test
	public void theCircularBarCountsWholeClockwiseTurnsAsHours() {
		cookProbe1To30();
		click(openTimers(), R.id.timer1_rl);
		TimerAlarmFragment timer = shown(TimerAlarmFragment.class);
		CircularSeekBar bar = (CircularSeekBar) timer.getView().findViewById(R.id.circularbar);

		// Each clockwise pass over the top (350° to 10°, then 350° to 20°) adds an hour, and the
		// stop at 180° adds 30 minutes, which makes 02:30.
		drag(bar, 0, 120, 240, 350, 10, 120, 240, 350, 20, 180);
		assertEquals("02:30", text(timer, R.id.circleTv));

		// Crossing the top anticlockwise (20° to 350°) takes an hour back off.
		drag(bar, 180, 20, 350, 180);
		assertEquals("01:30", text(timer, R.id.circleTv));

		// The second anticlockwise crossing finds no hour left, and 270° gives 45 minutes, so the
		// hour count stops at zero instead of going negative.
		drag(bar, 180, 10, 350, 240, 120, 10, 340, 270);
		assertEquals("00:45", text(timer, R.id.circleTv));
	}
}
