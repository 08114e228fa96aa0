/*
 * Lets the user pick repeat days from seven toggle rows and returns them as a seven-character
 * string of 0s and 1s. initRepeatItems reads the incoming "Repeat" extra into the rows, itemClick
 * flips one row, and getRepeat writes the rows back in the same layout. Save returns the string
 * with result code 101 under the "REPEAT" extra. Back posts it on EventBus instead.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.lzf.easyfloat.R;

import app.main.ui.side.devicesetting.alarm.schedule.adapter.RepeatAdapter;
import app.main.ui.side.devicesetting.alarm.schedule.model.RepeatItem;
import app.dialog.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchScheduleRepeatActivity extends BaseActivity implements RepeatAdapter.ItemListener, View.OnClickListener {

	private TextView titleText;
	private TextView saveText;
	private RecyclerView repeatList;
	private RepeatAdapter adapter;
	/**
	 * Holds seven rows once initRepeatItems has run; getRepeat reads index 6.
	 */
	private List<RepeatItem> RepeatItems = new ArrayList<>();
	private ImageView backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		addContentView(2131493046);
		titleText = findViewByIds(R.id.center_tv);
		saveText = findViewByIds(R.id.save_tv);
		backButton = findViewByIds(R.id.back_fl);
		repeatList = findViewByIds(2131297225);
		saveText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		initRepeatItems();
	}

	/**
	 * Character 0 of the string belongs to row 6, and characters 1 to 6 belong to rows 0 to 5. A
	 * string containing "1111111" turns every row on. Otherwise the string needs at least seven
	 * characters, or charAt throws. A blank or missing extra leaves all rows off.
	 */
	private void initRepeatItems() {
		String repeat = getIntent().getStringExtra("Repeat");
		if (!CommonUtil.isBlank(repeat)) {
			if (repeat.contains("1111111")) {
				RepeatItems.add(new RepeatItem(getString(2131755118), true));
				RepeatItems.add(new RepeatItem(getString(2131755135), true));
				RepeatItems.add(new RepeatItem(getString(2131755137), true));
				RepeatItems.add(new RepeatItem(getString(2131755134), true));
				RepeatItems.add(new RepeatItem(getString(2131755097), true));
				RepeatItems.add(new RepeatItem(getString(2131755123), true));
				RepeatItems.add(new RepeatItem(getString(2131755133), true));
			}else{
				// Example: "1100000" turns on row 0 from character 1 and row 6 from character 0,
				// and leaves the rest off.
				RepeatItems.add(new RepeatItem(getString(2131755118), repeat.charAt(1) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755135), repeat.charAt(2) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755137), repeat.charAt(3) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755134), repeat.charAt(4) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755097), repeat.charAt(5) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755123), repeat.charAt(6) != '0'));
				RepeatItems.add(new RepeatItem(getString(2131755133), repeat.charAt(0) != '0'));
			}
		}else{
			RepeatItems.add(new RepeatItem(getString(2131755118), false));
			RepeatItems.add(new RepeatItem(getString(2131755135), false));
			RepeatItems.add(new RepeatItem(getString(2131755137), false));
			RepeatItems.add(new RepeatItem(getString(2131755134), false));
			RepeatItems.add(new RepeatItem(getString(2131755097), false));
			RepeatItems.add(new RepeatItem(getString(2131755123), false));
			RepeatItems.add(new RepeatItem(getString(2131755133), false));
		}
		titleText.setText(getString(2131755202));
		saveText.setText(getString(2131755204));
		adapter = new RepeatAdapter(this, RepeatItems, this);
		repeatList.setAdapter(adapter);
		repeatList.setLayoutManager(new LinearLayoutManager(this));
		repeatList.setItemAnimator(new DefaultItemAnimator());
	}

	/**
	 * Inverse of initRepeatItems: row 6 goes first, then rows 0 to 5. Rows 0 and 6 on give
	 * "1100000" again.
	 */
	public String getRepeat() {
		String repeat = "";
		if (RepeatItems.get(6).isFlag()) {
			repeat += "1";
		} else {
			repeat += "0";
		}
		for (int i = 0; i < RepeatItems.size() - 1; i++) {
			if (RepeatItems.get(i).isFlag()) {
				repeat += "1";
			} else {
				repeat += "0";
			}
		}
		return repeat;
	}


	@Override
	public void itemClick(int position) {
		// Positions past the end of the list are ignored.
		if (RepeatItems.size() > position) {
			boolean isSelected = RepeatItems.get(position).isFlag();
			RepeatItems.get(position).setFlag(!isSelected);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_fl:
				// Back also reports the current selection, but through EventBus rather than as an
				// activity result.
				EventBus.getDefault().post(getRepeat());
				finish();
				break;
			case R.id.save_tv:
				Intent in = new Intent();
				in.putExtra("REPEAT", getRepeat());
				// The caller reads the string from the REPEAT extra with result code 101.
				setResult(101, in);
				finish();
				break;
		}
	}
}
