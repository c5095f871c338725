package app.hive.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

import net.melsalix.apiarymanager.hive.HiveInfoFragment;

/**
 * Делает часть интерфейса HiveInfoFragment видимой, если кнопка buttonView включена,
 * в противном случае скрывает подконтейнер inputLayout и очищает поле формы 'inputField'.
 */

public final class InputClearingListener
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Вызывается при изменении состояния кнопки buttonView; по состоянию isChecked определяется,
     * нужно ли сделать inputLayout видимым.
     * @param buttonView -- кнопка, состояние которой изменяется.
     * @param isChecked -- текущее состояние, на которое переключена кнопка.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The default is GONE, so only a checked button shows the layout.
        int visibility = View.GONE;
        if (isChecked) {
            visibility = View.VISIBLE;
        } else {
            // The cleared field is always fragment.binding.fragmentHiveInfoInputWeight, whatever inputLayout was
            // passed in. Checking the button again shows that field empty.
            fragment.binding.fragmentHiveInfoInputWeight.setText("");
        }
        // Visibility is applied after clearing, so the field is already empty by the time it is
        // hidden.
        inputLayout.setVisibility(visibility);
    }

    /**
     * Ссылка на фрагмент, в котором содержится поле формы.
     */
    public final HiveInfoFragment fragment;
    /**
     * Вложенный фрейм, который надо сделать видимым или скрытым (то есть GONE).
     */
    public final TextInputLayout inputLayout;

    /**
     * Основной конструктор слушателя состояния для заданного экземпляра фрагмента {@code fragment} и вложенной
     * части интерфейса {@code inputLayout}.
     * @param fragment -- фрагмент, который отображает элементы UI, включаемые кнопкой.
     * @param inputLayout -- вложенный фрейм, который нужно переключить.
     */
    public InputClearingListener(HiveInfoFragment fragment, TextInputLayout inputLayout) {
        this.fragment = fragment;
        this.inputLayout = inputLayout;
    }
}
