/*
 * Writes the chip chosen in one of the inspection dialog's chip groups into the matching field of
 * the dialog's InspectionRecord. InspectionCategoryDialog creates one listener per group with a
 * fixed kind. On each change the listener gets the group's selection from
 * DateFormatter.checkedChipIndex and stores it, so the record is updated as the user taps.
 */
package app.inspection;

import com.google.android.material.chip.ChipGroup;

import util.DateFormatter;

//------------------------------------------------------------------------------------------

public final class ChipGroupListener implements ChipGroup.OnCheckedChangeListener {

    //-- поля --------------------------------------------

    // номер группы: определяет, в какое поле записи сохраняется выбор
    public final int kind;
    /**
     * The dialog is held rather than the record itself, so each change writes to whatever record
     * the dialog holds at that moment.
     */
    public final InspectionCategoryDialog fragment;

    //-- конструктор -------------------------------------

    public ChipGroupListener (InspectionCategoryDialog fragm,int knd) {
        kind = knd;
        fragment = fragm;
    }

    //-- событие -----------------------------------------

    @Override
    public final void onCheckedChanged (ChipGroup group, int checkedId) {
        // Kinds 0-7 match the numbers InspectionCategoryDialog passes when it attaches these listeners.
        switch (kind) {
            case 0:
                fragment.record.populationChoice = DateFormatter.checkedChipIndex(group); break;
            case 1:
                fragment.record.patternChoice = DateFormatter.checkedChipIndex(group); break;
            case 2:
                fragment.record.equipmentChoice = DateFormatter.checkedChipIndex(group); break;
            case 3:
                fragment.record.odorChoice = DateFormatter.checkedChipIndex(group); break;
            case 4:
                fragment.record.beeActivity = DateFormatter.checkedChipIndex(group); break;
            case 5:
                fragment.record.flightsActivity = DateFormatter.checkedChipIndex(group); break;
            case 6:
                fragment.record.pollenActivity = DateFormatter.checkedChipIndex(group); break;
            case 7:
            // Any kind other than 0 to 6, negative values included, also lands here and writes
            // forageActivity.
            default:
                fragment.record.forageActivity = DateFormatter.checkedChipIndex(group); break;
        }
    }

} // end of class
