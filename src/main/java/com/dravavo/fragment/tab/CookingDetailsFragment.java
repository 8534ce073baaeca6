/*
 * Shows live state for two cooking probes: current temperature, elapsed time, time remaining,
 * recipe label and a read-only seek bar of temperature toward the target. After the activity is
 * created it binds the views, rebuilds their text from static fields in Constants that earlier
 * updates cached, and registers with HomeActivity as its UpdateListner. From then on the listener
 * callbacks update the views and write the same Constants fields back, so a recreated fragment
 * shows the last known state. Selection flags, recipe ids and target temperatures in Constants are
 * also read and reset here. Tapping a custom doneness label opens DiseredDonessFragment, but only
 * while connected and while that probe is attached.
 */
package com.dravavo.fragment.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dravavo.Constants;
import com.dravavo.Util;
import com.dravavo.fragment.cooking.AbstractFragment;
import com.dravavo.fragment.cooking.DiseredDonessFragment;
import com.dravavo.interfaces.UpdateListner;
import com.selnelix.dayq.R;

import java.util.ArrayList;

public class CookingDetailsFragment extends AbstractFragment
				implements UpdateListner, View.OnClickListener
{
	/**
	 * Root view from onCreateView; initView and enableViews look up or change views through it, so
	 * both need onCreateView to have run first.
	 */
	View							_mParent;
	TextView						_probe1_custom_doness_tv, _probe2_custom_doness_tv;
	TextView						_remaining_prob1_time, _remaining_prob2_time;
	SeekBar							_prob1ProgressLayout, _prob2ProgressLayout;
	TextView						_progress_prob2_recepie, _current_time_probe1,
									_current_time_probe2, _progress_prob1_recepie, _current_temp_prob1_tv,
									_current_temp_prob2_tv, _progress_prob1_temp, _progress_prob2_temp;

	HomeActivity					homeActivity;

	/**
	 * One Bundle is reused across clicks; each click overwrites both keys before passing it to the
	 * new fragment.
	 */
	Bundle							bundle	= new Bundle();

	/**
	 * Last reading from either progress callback, shared by both probes. It is set to 0 when a
	 * probe reports -1 and is sent to the doneness screen.
	 */
	int								temprature;
	int								currentTimeProb1 = 0;
	int								currentTimeProb2 = 0;

	Fragment						fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState)
	{
		_mParent = inflater.inflate(R.layout.cooking_detail_fragemt, container, false);
		return _mParent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Views are bound before registering so that no callback reaches this fragment while its
		// fields are still null.
		initView();
		homeActivity = (HomeActivity) getActivity();
		homeActivity.setUpdateListener(this);
	}

	/**
	 * Registers this fragment with the current HomeActivity again without waiting for
	 * onActivityCreated.
	 */
	public void updateListener()
	{
		homeActivity = (HomeActivity) getActivity();
		homeActivity.setUpdateListener(this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		System.out.println("Yup Got it Cool..!");
	}

	private void initView()
	{
		_prob1ProgressLayout = (SeekBar) _mParent.findViewById(R.id.prob1SeekBar);
		_prob2ProgressLayout = (SeekBar) _mParent.findViewById(R.id.prob2SeekBar);
		_progress_prob2_temp = (TextView) _mParent.findViewById(R.id.progress_prob2_temp);
		_progress_prob1_temp = (TextView) _mParent.findViewById(R.id.progress_prob1_temp);
		_progress_prob2_recepie = (TextView) _mParent.findViewById(R.id.progress_prob2_recepie);
		_progress_prob1_recepie = (TextView) _mParent.findViewById(R.id.progress_prob1_recepie);
		_probe1_custom_doness_tv = (TextView) _mParent.findViewById(R.id.probe1_custom_doness_tv);
		_probe2_custom_doness_tv = (TextView) _mParent.findViewById(R.id.probe2_custom_doness_tv);
		_probe1_custom_doness_tv.setOnClickListener(this);
		_probe2_custom_doness_tv.setOnClickListener(this);
		// Must come after both seek bars are found, since it sets listeners on them.
		removeTouch();
		_current_temp_prob1_tv = (TextView) _mParent.findViewById(R.id.current_temp_prob1_tv);
		_current_temp_prob2_tv = (TextView) _mParent.findViewById(R.id.current_temp_prob2_tv);
		_current_time_probe1 = (TextView) _mParent.findViewById(R.id.current_time_probe1);
		_current_time_probe2 = (TextView) _mParent.findViewById(R.id.current_time_probe2);
		_remaining_prob1_time = (TextView) _mParent.findViewById(R.id.remaining_prob1_time);
		_remaining_prob2_time = (TextView) _mParent.findViewById(R.id.remaining_prob2_time);
		// Text containing the na string shows not applicable. Otherwise the cached reading shows
		// only when a doneness is selected, with or without a connection. A null cache leaves the
		// layout's own text.
		if (Constants.currentProb1TempStr != null)
		{
			if (Constants.currentProb1TempStr.contains(getString(R.string.na)))
			{
				_current_temp_prob1_tv.setText(R.string.not_applicable);
			} else if ((Constants.isBLEConnected && Constants.isProb1SetDonessSelected))
			{
				_current_temp_prob1_tv.setText(Constants.currentProb1TempStr);
			} else if (!Constants.isBLEConnected && Constants.isProb1SetDonessSelected)
			{
				_current_temp_prob1_tv.setText(Constants.currentProb1TempStr);
			} else
			{
				_current_temp_prob1_tv.setText(R.string.not_applicable);
			}
		}

		if (Constants.currentProb2TempStr != null)
		{
			if (Constants.currentProb2TempStr.contains(getString(R.string.na)))
			{
				_current_temp_prob2_tv.setText(R.string.not_applicable);
			} else if ((Constants.isBLEConnected && Constants.isProb2SetDonessSeleted))
			{
				_current_temp_prob2_tv.setText(Constants.currentProb2TempStr);
			} else if (!Constants.isBLEConnected && Constants.isProb2SetDonessSeleted)
			{
				_current_temp_prob2_tv.setText(Constants.currentProb2TempStr);
			} else
			{
				_current_temp_prob2_tv.setText(R.string.not_applicable);
			}
		}
		if (Constants.currentTimeProb2Str != null) _current_time_probe2.setText(Constants.currentTimeProb2Str);
		if (Constants.currentTimeProb1Str != null) _current_time_probe1.setText(Constants.currentTimeProb1Str);
		if (Constants.reachedProb2Temp != null) _remaining_prob2_time.setText(Constants.reachedProb2Temp);
		if (Constants.reachedProb1Temp != null) _remaining_prob1_time.setText(Constants.reachedProb1Temp);

		// These probe 2 rules run after the cached values and override them. With no doneness
		// selected, a connection shows not applicable for temperature, remaining time and elapsed
		// time. Without a connection this happens only if the probe is attached, and the recipe
		// label is cleared too.
		if (!Constants.isProb2SetDonessSeleted)
		{
			if (Constants.isBLEConnected)
			{
				_current_temp_prob2_tv.setText(R.string.not_applicable);
				_remaining_prob2_time.setText(R.string.not_applicable);
				_current_time_probe2.setText(R.string.not_applicable);
			} else
			{
				if (Constants.isProb2Attached && !Constants.isProb2SetDonessSeleted)
				{
					_current_temp_prob2_tv.setText(R.string.not_applicable);
					_remaining_prob2_time.setText(R.string.not_applicable);
					_current_time_probe2.setText(R.string.not_applicable);
					_progress_prob2_recepie.setText(R.string.not_applicable);
				}
			}
		} else
		{
			// menuProbe2 holds a string resource id and 0 means none. setProgressProb2 resets it
			// to R.string.temp, not 0, so after that reset this branch shows that text.
			if (Constants.menuProbe2 != 0)
			{
				_progress_prob2_recepie.setText(Constants.menuProbe2);
				setProbTemp2(Constants.targetTempProbe2 + "");
			} else
			{
				_progress_prob2_recepie.setText(R.string.not_applicable);
			}
		}

		if (!Constants.isProb1SetDonessSelected)
		{
			if (Constants.isBLEConnected)
			{
				_current_temp_prob1_tv.setText(R.string.not_applicable);
				_remaining_prob1_time.setText(R.string.not_applicable);
				_current_time_probe1.setText(R.string.not_applicable);
			} else
			{
				if (Constants.isProb1Attached && !Constants.isProb1SetDonessSelected)
				{
					_current_temp_prob1_tv.setText(R.string.not_applicable);
					_remaining_prob1_time.setText(R.string.not_applicable);
					_current_time_probe1.setText(R.string.not_applicable);
					_progress_prob1_recepie.setText(R.string.not_applicable);
				}
			}
		} else
		{
			// Unlike probe 2, a zero menuProbe1 leaves the recipe label as it is.
			if (Constants.menuProbe1 != 0)
			{
				_progress_prob1_recepie.setText(Constants.menuProbe1);
				setTemperature(Constants.targetTemoProbe1 + "");
			}
		}
	}

	@Override
	public void probe1Temp(String tempProb1)
	{
		if (tempProb1.contains(getString(R.string.na)))
		{
			_current_temp_prob1_tv.setText(R.string.not_applicable);
		} else
		{
			_current_temp_prob1_tv.setText(tempProb1);
		}
		Constants.currentProb1TempStr = tempProb1;
		if (!Constants.isProb1SetDonessSelected)
		{
			_current_temp_prob1_tv.setText(R.string.not_applicable);
		}
	}

	@Override
	public void probe2Temp(String tempProb2)
	{
		if (tempProb2.contains(getString(R.string.na)))
		{
			_current_temp_prob2_tv.setText(R.string.not_applicable);
		} else
		{
			_current_temp_prob2_tv.setText(tempProb2);
		}

		// Same result as probe1Temp, but the cache is written after the override.
		if (!Constants.isProb2SetDonessSeleted)
		{
			_current_temp_prob2_tv.setText(R.string.not_applicable);
		}
		Constants.currentProb2TempStr = tempProb2;
	}

	@Override
	public void probeTemp1Progress(int temp, int target)
	{
		if (temp == -1)
		{
			_progress_prob1_recepie.setText(R.string.not_applicable);
			setProgressProb1(0, -1);
			temprature = 0;
		} else
		{
			_progress_prob1_recepie.setText(R.string.connected_set_doness);
			if (Constants.isBLEConnected)
			{
				setProgressProb1(temp, target);
			} else
			{
				setProgressProb1(temp, Constants.targetTemoProbe1);
			}

			temprature = temp;
		}
	}

	/**
	 * The unit comes from the stored TEMPRATUREKEY preference: true gives Fahrenheit appended
	 * directly, false gives a space and Celsius. Without a connection the text is blank unless a
	 * doneness is selected.
	 */
	private void setTemperature(String target)
	{
		if (Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity()))
		{
			if (Constants.isBLEConnected)
			{
				_progress_prob1_temp.setText(target + getString(R.string.farenhite));
			} else
			{
				if (Constants.isProb1SetDonessSelected)
				{
					_progress_prob1_temp.setText(target + getString(R.string.farenhite));
				} else
				{
					_progress_prob1_temp.setText("");
				}
			}
		} else
		{
			if (Constants.isBLEConnected)
			{
				_progress_prob1_temp.setText(String.valueOf(target) + " " + getString(R.string.celcius));
			} else
			{
				if (Constants.isProb1SetDonessSelected)
				{
					_progress_prob1_temp.setText(String.valueOf(target) + " " + getString(R.string.celcius));
				} else
				{
					_progress_prob1_temp.setText("");
				}
			}
		}
	}

	private void setProgressProb1(int temp, int target)
	{
		// A target of -1 or no stored target resets probe 1
		if (target != -1 && Constants.targetTemoProbe1 > 0)
		{
			// The max is set before the progress so the progress is clamped against the new
			// target. For example, target 150 and temp 200 give a full bar at 150.
			_prob1ProgressLayout.setMax(target);
			_prob1ProgressLayout.setProgress(temp);
			if (Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity()))
			{
				_progress_prob1_temp.setText(String.valueOf(target) + getString(R.string.farenhite));
			} else
			{
				_progress_prob1_temp.setText(String.valueOf(target) + " "
								+ getString(R.string.celcius));
			}
			// setText with an id that is not a string resource, such as 0, throws
			// Resources.NotFoundException; the label then falls back to connected_set_doness.
			try
			{
				_progress_prob1_recepie.setText(Constants.menuProbe1);
			} catch (Exception e)
			{
				_progress_prob1_recepie.setText(R.string.connected_set_doness);
			}
			// An attached probe with no selected doneness still has its readout, bar and times
			// blanked, even with a valid target.
			if (Constants.isProb1Attached && !Constants.isProb1SetDonessSelected)
			{
				_current_time_probe1.setText(R.string.not_applicable);
				_remaining_prob1_time.setText(R.string.not_applicable);
				_progress_prob1_recepie.setText(R.string.connected_set_doness);
				_progress_prob1_temp.setText("");
				_prob1ProgressLayout.setProgress(0);

			}
		}
		else
		{
			// The reset sets targetTemoProbe1 to -1. Because the branch above needs a target above
			// 0, later calls keep landing here until a new positive target is stored.
			_prob1ProgressLayout.setProgress(0);
			_progress_prob1_temp.setText(R.string.temp);
			Constants.isProb1SetDonessSelected = false;
			Constants.menuProbe1 = 0;
			Constants.targetTemoProbe1 = -1;
			_current_time_probe1.setText(R.string.not_applicable);
			_remaining_prob1_time.setText(R.string.not_applicable);
		}
	}

	@Override
	public void probeTemp2Progress(int temp, int target)
	{
		// Mirrors probeTemp1Progress for probe 2 and writes the same shared temprature field.
		if (temp == -1)
		{
			_progress_prob2_recepie.setText(R.string.not_applicable);
			setProgressProb2(0, -1);
			temprature = 0;
		} else
		{
			_progress_prob2_recepie.setText(R.string.connected_set_doness);
			if (Constants.isBLEConnected)
			{
				setProgressProb2(temp, target);
			} else
			{
				setProgressProb2(temp, Constants.targetTempProbe2);
			}

			temprature = temp;
		}
	}

	/**
	 * Same unit and connection rules as setTemperature, but with a space before the unit in both
	 * cases.
	 */
	private void setProbTemp2(String target)
	{
		if (Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity()))
		{
			if (Constants.isBLEConnected)
			{
				_progress_prob2_temp.setText(target + " " + getString(R.string.farenhite));
			} else
			{
				if (Constants.isProb2SetDonessSeleted)
				{
					_progress_prob2_temp.setText(target + " " + getString(R.string.farenhite));
				} else
				{
					_progress_prob2_temp.setText("");
				}
			}
		} else
		{
			if (Constants.isBLEConnected)
			{
				_progress_prob2_temp.setText(target + " " + getString(R.string.celcius));
			} else
			{
				if (Constants.isProb2SetDonessSeleted)
				{
					_progress_prob2_temp.setText(target + " " + getString(R.string.celcius));
				} else
				{
					_progress_prob2_temp.setText("");
				}
			}
		}
	}

	private void setProgressProb2(int temp, int target)
	{
		// A target of -1 or no stored target resets probe 2
		if (target != -1 && Constants.targetTempProbe2 > 0)
		{
			_prob2ProgressLayout.setMax(target);
			_prob2ProgressLayout.setProgress(temp);
			if (Util.loadPrefrenceBoolean(Constants.TEMPRATUREKEY, getActivity()))
			{
				_progress_prob2_temp.setText(String.valueOf(target) + " "
								+ getString(R.string.farenhite));

			} else
			{
				_progress_prob2_temp.setText(String.valueOf(target) + " "
								+ getString(R.string.celcius));
			}
			// There is no fallback here; an invalid menuProbe2 id throws out of this method.
			_progress_prob2_recepie.setText(Constants.menuProbe2);
			if (Constants.isProb2Attached && !Constants.isProb2SetDonessSeleted)
			{
				_current_time_probe2.setText(R.string.not_applicable);
				_remaining_prob2_time.setText(R.string.not_applicable);
				_progress_prob2_recepie.setText(R.string.connected_set_doness);
				_progress_prob2_temp.setText("");
				_prob2ProgressLayout.setProgress(0);
			}
		} else
		{
			// This reset stores target 0 and menuProbe2 = R.string.temp. The target fails the
			// above-0 test, while initView sees a non-zero recipe id.
			_prob2ProgressLayout.setProgress(0);
			_progress_prob2_temp.setText(R.string.temp);
			Constants.isProb2SetDonessSeleted = false;
			Constants.menuProbe2 = R.string.temp;
			Constants.targetTempProbe2 = 0;
			_current_time_probe2.setText(R.string.not_applicable);
			_remaining_prob2_time.setText(R.string.not_applicable);
		}
	}

	@Override
	public void batteryStatus(int batteryProgress)
	{
	}

	@Override
	public void tempretureUnit(boolean tempUnit)
	{
	}

	/**
	 * Blocks touch input on both probe seek bars.
	 */
	private void removeTouch()
	{
		// Returning true consumes every touch so the bars cannot be dragged; only code sets their
		// progress.
		_prob1ProgressLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});

		_prob2ProgressLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Any tap while disconnected only shows a message, whichever label was tapped.
		if (Constants.isBLEConnected)
		{
			switch (v.getId())
			{
			case R.id.probe1_custom_doness_tv:
				if (Constants.isProb1Attached)
				{

					fragment = new DiseredDonessFragment();
					// The doness key carries the probe number, 1 or 2, and temprature carries the
					// last reading from either probe.
					bundle.putInt("doness", 1);
					bundle.putInt("temprature", temprature);
					fragment.setArguments(bundle);
					Util.openFragment(fragment, getActivity());
				} else
				{
					Util.showMessage(getActivity(), getString(R.string.plz_connect_prob));
				}

				break;

			case R.id.probe2_custom_doness_tv:
				if (Constants.isProb2Attached)
				{
					fragment = new DiseredDonessFragment();
					bundle.putInt("doness", 2);
					bundle.putInt("temprature", temprature);
					fragment.setArguments(bundle);
					Util.openFragment(fragment, getActivity());
				} else
				{
					Util.showMessage(getActivity(), getString(R.string.plz_connect_prob));
				}

				break;

			default:
				break;
			}
		} else
		{
			/**
			 * Bluetooth is not connected; tell the user.
			 */
			Util.showMessage(getActivity(), getString(R.string.bluetooth_not_connected));
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void updateGraph(ArrayList<Integer> arrayList, boolean isLive)
	{
	}
	
	@Override
	public void updateCurrentTimeProbe1(int time)
	{
		// -1 means no time. In both cases the text is cached for initView; for example, 25 caches
		// "25 " plus the minutes text.
		if (time != -1) 
		{
			Constants.currentTimeProb1Str = time + " " + getString(R.string.minutes);
			_current_time_probe1.setText(Constants.currentTimeProb1Str);
		}
		else 
		{
			Constants.currentTimeProb1Str = getString(R.string.not_applicable);
			_current_time_probe1.setText(R.string.not_applicable);
		}
	}
	
	@Override
	public void updateCurrentTimeProbe2(int time)
	{
		if (time != -1) 
		{
			// Any exception is dropped, such as one from getString while detached. In that case
			// the cache keeps its old value.
			try
			{
				Constants.currentTimeProb2Str = time + " " + getString(R.string.minutes);
				_current_time_probe2.setText(Constants.currentTimeProb2Str);
			} catch (Exception e)
			{

			}
		}
		else 
		{
			Constants.currentTimeProb2Str = getString(R.string.not_applicable);
			_current_time_probe2.setText(R.string.not_applicable);
		}
	}
	
	
	
	
	@Override
	public void updateRemainingTime(int time, boolean isProb1)
	{
		// Time codes: -1 means still calculating, 0 means under a minute, above 90 shows ">90",
		// and anything else shows that many minutes. For example, 120 gives ">90 " plus the
		// minutes-left text. The text is cached for initView.
		if (isProb1) 
		{
			// Any other negative value takes the last branch, so -5 shows "-5 " plus the
			// minutes-left text. 90 shows 90, and 91 shows ">90".
			if (time == -1) 
			{
				Constants.reachedProb1Temp = getString(R.string.calculating);
				_remaining_prob1_time.setText(R.string.calculating);
			}else if (time == 0) 
			{
				Constants.reachedProb1Temp = getString(R.string.less_than_1) + " " + getString(R.string.minutes_left);
				_remaining_prob1_time.setText(getString(R.string.less_than_1) + " " + getString(R.string.minutes_left));
			}
			else if (time > 90)
			{
				Constants.reachedProb1Temp = ">90" + " " + getString(R.string.minutes_left);
				_remaining_prob1_time.setText(Constants.reachedProb1Temp);
			}
			else 
			{
				Constants.reachedProb1Temp = time + " " + getString(R.string.minutes_left);
				_remaining_prob1_time.setText(time + " " + getString(R.string.minutes_left));
			}
		}else 
		{
			if (time == -1) 
			{
				Constants.reachedProb2Temp = getString(R.string.calculating);
				_remaining_prob2_time.setText(R.string.calculating);
			}else if (time == 0) 
			{
				Constants.reachedProb2Temp = getString(R.string.less_than_1) + " " + getString(R.string.minutes_left);
				_remaining_prob2_time.setText(getString(R.string.less_than_1) + " " + getString(R.string.minutes_left));
			}
			else if (time > 90)
			{
				Constants.reachedProb2Temp = ">90" + " " + getString(R.string.minutes_left);
				_remaining_prob2_time.setText(Constants.reachedProb2Temp);
			}
			else 
			{
				Constants.reachedProb2Temp = time + " " + getString(R.string.minutes_left);
				_remaining_prob2_time.setText(time + " " + getString(R.string.minutes_left));
			}
		}
	}
	
	@Override
	public void connected(boolean isConnected)
	{
		// The doneness labels follow the connection state. The flag is only cleared here and never
		// set true.
		setEnabled(isConnected);
		if (!isConnected)
		{
			Constants.isBLEConnected = false;
		}
	}

	private void resetAllView()
	{
		_progress_prob2_recepie.setText(R.string.not_applicable);
		_prob1ProgressLayout.setProgress(0);
		_prob2ProgressLayout.setProgress(0);
		_progress_prob1_recepie.setText(R.string.not_applicable);
		_current_time_probe1.setText(R.string.not_applicable);
		_current_time_probe2.setText(R.string.not_applicable);
		_remaining_prob1_time.setText(R.string.not_applicable);
		_remaining_prob2_time.setText(R.string.not_applicable);
		_current_temp_prob1_tv.setText(R.string.not_applicable);
		_current_temp_prob2_tv.setText(R.string.not_applicable);
	}

	private void setEnabled(boolean isConnected)
	{
		_probe1_custom_doness_tv.setEnabled(isConnected);
		_probe2_custom_doness_tv.setEnabled(isConnected);
	}

	@Override
	public void enableViews(boolean enable)
	{
		// With enable true the root consumes touches that reach it, so they go no further up the
		// view tree. With false it leaves them unhandled. setEnabled on the root does not change
		// its children.
		_mParent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return enable;
			}
		});
		_mParent.setEnabled(enable);
	}
}
