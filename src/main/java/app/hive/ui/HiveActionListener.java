/*
 * Handles clicks on the hive info form: kind 0 opens a date picker seeded from fragment.calendar
 * and capped at today, and any other kind opens a color picker whose choice ColorPickListener
 * writes to fragment.markColor. The kind is fixed at construction.
 */
package app.hive.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import net.melsalix.apiarymanager.hive.HiveInfoFragment;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Общий слушатель нажатий фрагмента редактирования информации об улье:
 * вид 0 открывает выбор даты, остальные виды -- выбор цвета метки.
 */

public final class HiveActionListener implements View.OnClickListener {
	public final int kind;
	public final HiveInfoFragment fragment;

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: {
				// No date listener is given here; the pick is handled by the positive-button
				// listener set after show().
				DatePickerDialog d = new DatePickerDialog(fragment.requireContext(), null,
											fragment.calendar.get(Calendar.YEAR),
											fragment.calendar.get(Calendar.MONTH),
											fragment.calendar.get(Calendar.DAY_OF_MONTH));
				// The upper limit is today, so no future date can be picked.
				d.getDatePicker().setMaxDate(System.currentTimeMillis());
				// Скрывает первый дочерний элемент разметки выбора даты
				View l = ((LinearLayout) d.getDatePicker().getChildAt(0))
												.getChildAt(0);
				l.setVisibility(View.GONE);
				// show() must come first, since the dialog's buttons exist only once it is shown;
				// replacing the listener also drops the button's default dismiss.
				d.show();
				d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new apiary.storage.ActionClickListener(fragment, d));
				break;
			}
			default: {
				// A markColor of "none", in any letter case, opens the picker at white; any other
				// value must be a string Color.parseColor accepts.
				AmbilWarnaDialog pickerDialog = new AmbilWarnaDialog(fragment.requireContext(),
				                                                        Color.parseColor(fragment.markColor.toLowerCase().equals("none") ?
				                                                		                        "#ffffff" :
				                                                		                        fragment.markColor),
				                                                        false,
				                                                        new ColorPickListener(fragment));
				pickerDialog.show();
				break;
			}
		}
	}

	public HiveActionListener(HiveInfoFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}
}
