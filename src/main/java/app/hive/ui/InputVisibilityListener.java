package app.hive.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Сделать компонент inputLayout видимым (VISIBLE) если
 * кнопка button будет установлена или невидимым (GONE)
 * если кнопка button будет выключена.
 */

public final class InputVisibilityListener
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Метод вызывается при установке состояния кнопки button на новое состояние
     * @param buttonView -- экземпляр кнопки, состояние которой изменилось.
     * @param isChecked -- текущее состояние кнопки. true, если кнопка была установлена, false, если выключена.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE is used rather than INVISIBLE, so the hidden layout takes no space. Only visibility
        // changes here, and text already entered stays in the field.
        this.inputLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Определяет контейнер, который скрывается/показывается.
     */
    public final TextInputLayout inputLayout;

    /**
     * Возвращает новый экземпляр переключателя видимости inputLayout, который переключается состоянием
     * кнопки. Когда кнопка включена, inputLayout делается видимым.
     * @param inputLayout -- экземпляр компонента UI, содержащего часть пользовательского интерфейса,
     *                    которая включается или выключается переключателем.
     */
    public InputVisibilityListener(TextInputLayout inputLayout) {
        // The same layout is toggled for the listener's whole lifetime, and buttonView is never
        // read.
        this.inputLayout = inputLayout;
    }
}
