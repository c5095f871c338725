package app.hive.ui;

import android.graphics.Color;

import net.melsalix.apiarymanager.hive.HiveInfoFragment;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Применяет к фрагменту цвет, выбранный в диалоге выбора цвета, и закрывает диалог.
 */

public class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
/**
 * В ответ на подтверждение выбора в показываемом диалоговом
 * окне выбора цвета.
 * @param dialog -- диалоговое окно выбора цвета.
 * @param color  -- выбранный цвет.
 */
	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		// Masking with 0x00ffffff drops alpha, giving an opaque uppercase "#RRGGBB". For example,
		// 0x80FF8800 becomes "#FF8800".
		fragment.binding.fragmentHiveInfoMarkColor.setBackgroundColor(
				Color.parseColor(String.format("#%06X", 0x00ffffff & color))
		);
		// markColor gets the same six-digit string, which Color.parseColor can read back when the
		// picker reopens.
		fragment.markColor = String.format("#%06X", 0x00ffffff & color);
		dialog.getDialog().dismiss();
	}
/**
 * В ответ на отмену выбора в показываемом диалоговом окне выбора цвета.
 * @param dialog -- диалоговое окно выбора цвета.
 */
	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
		// On cancel, markColor and the preview are left unchanged.
		dialog.getDialog().dismiss();
	}

/**
 * Фрагмент, которому передается выбранный цвет.
 */

	public final HiveInfoFragment fragment;

/**
 * Конструктор для нового экземпляра обработчика выбора цвета, который надо привязать к существующему
 * экземпляру {@code fragment}.
 * @param fragment -- ссылка на экземпляр {@code HiveInfoFragment}.
 */

	public ColorPickListener(HiveInfoFragment fragment) {
		this.fragment = fragment;
	}
}
