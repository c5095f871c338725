/*
 * Shows one category of a hive inspection as an alert dialog and keeps an InspectionRecord in step
 * with its controls. onCreateDialog picks a layout by inspectionType, then calls onViewCreated
 * itself to fill the controls from the record and attach listeners. Check boxes report to this
 * class's onCheckedChanged, chip groups to ChipGroupListener instances and seek bars to inline
 * listeners, and each of these writes straight into the shared record. In read-only mode the same
 * values are shown, but the controls are disabled or made unclickable, and the seek bars snap back
 * to the stored value.
 */
package app.inspection;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import apiary.storage.DialogShowListener;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import net.melsalix.apiarymanager.R;

import util.DateFormatter;

import java.util.ArrayList;

//---------------------------------------------------------------------------------------------

public class InspectionCategoryDialog extends DialogFragment
                                    implements CompoundButton.OnCheckedChangeListener {

    //-- поля ------------------------------------------------------

    public InspectionRecord  record;
    /**
     * Read when the controls are bound in onViewCreated, and again inside each seek bar callback
     * on every progress change.
     */
    public boolean           readOnly;

    /**
     * Selects both the layout in onCreateDialog and the branch in onViewCreated; values outside 0-5 give a dialog with no
     * content.
     */
    public int               inspectionType;
    public String            title;
    /**
     * Set by onCreateDialog, which also returns it; null until then.
     */
    public AlertDialog dialog;

    /**
     * Bound only for inspectionType 0; null for every other type.
     */
    public TextInputEditText framesInput;
    public TextInputEditText supersInput;

    /**
     * Bound only for inspectionType 4, which fills these four inputs from the record's count
     * fields.
     */
    public TextInputEditText beesInput;
    public TextInputEditText pollenInput;
    public TextInputEditText broodInput;
    public TextInputEditText honeyInput;

    //-- конструктор -----------------------------------------------

    public InspectionCategoryDialog (InspectionRecord rec,int type,String ttl,boolean readOnly) {
        inspectionType = type;
        this.title = ttl;
        this.record = rec;
        this.readOnly = readOnly;
    }

    //-- методы ----------------------------------------------------

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        switch (inspectionType) {
            case 0:
                //-- колония -------------------------------------
                framesInput = view.findViewById(R.id.inspection_input_frames);
                supersInput = view.findViewById(R.id.inspection_input_supers);
                if (readOnly) {
                    framesInput.setEnabled(false);
                    framesInput.setFocusable(false);
                    framesInput.setFocusableInTouchMode(false);
                    supersInput.setEnabled(false);
                }
                // A count of 0 is shown as an empty field rather than "0": frames 12 gives "12",
                // while frames 0 gives "".
                framesInput.setText((record.frames == 0) ? "" :
                                        String.valueOf(record.frames));
                supersInput.setText((record.supers == 0) ? "" :
                                        String.valueOf(record.supers));
                SeekBar streng = view.findViewById(R.id.inspection_seekBar_strength);
                // The stored value is set before the listener is attached, so this first
                // setProgress does not write back into the record.
                streng.setProgress(record.strength);
                streng.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged (SeekBar seekBar,
                                                       int progress, boolean fromUser) {
                            // In read-only mode a drag is undone by setting the bar back to the
                            // stored strength, so the record never changes.
                            if (readOnly) seekBar.setProgress(record.strength);
                            else          record.strength = seekBar.getProgress();
                        }
                        public void onStartTrackingTouch (SeekBar seekBar) { }
                        public void onStopTrackingTouch (SeekBar seekBar) { }
                    });
                SeekBar tempr = view.findViewById(R.id.hiveInfo_seekBar_temper);
                // temper defaults to -1 in InspectionRecord, and SeekBar clamps that to its
                // minimum, so the bar shows 0 while the record keeps -1 until the user moves it.
                tempr.setProgress(record.temper);
                tempr.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            if (readOnly) seekBar.setProgress(record.temper);
                            else          record.temper = seekBar.getProgress();
                        }
                        public void onStartTrackingTouch(SeekBar seekBar) { }
                        public void onStopTrackingTouch(SeekBar seekBar) { }
                    });
                break;
            case 1:
                //-- расплод -------------------------------------
                ArrayList<CheckBox> checkBoxesA = new ArrayList<>();
                checkBoxesA.add((CheckBox) view.findViewById(R.id.inspection_check_cappedBrood));
                checkBoxesA.add((CheckBox) view.findViewById(R.id.inspection_check_unCappedBrood));
                checkBoxesA.add((CheckBox) view.findViewById(R.id.inspection_check_excessDrones));
                checkBoxesA.add((CheckBox) view.findViewById(R.id.inspection_check_eggs));
                // Any positive stored value checks the box, but after a toggle onCheckedChanged
                // stores only 1 or 0, so a stored 2 becomes 1.
                if (record.cappedBrood > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_cappedBrood);
                    ch.setChecked(true); }
                if (record.unCappedBrood > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_unCappedBrood);
                    ch.setChecked(true); }
                if (record.excessDrones > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_excessDrones);
                    ch.setChecked(true); }
                if (record.eggs > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_eggs);
                    ch.setChecked(true); }
                // Listeners are attached after the boxes are pre-checked, so restoring the saved
                // state does not call onCheckedChanged.
                for (CheckBox checkBox : checkBoxesA)
                    checkBox.setOnCheckedChangeListener(this);
                ChipGroup grp_p = view.findViewById(R.id.inspection_chipGroup_population);
                // Here the chip listener is attached before checkChipAt restores the saved
                // selection, the reverse of the check box order, so any check change that
                // checkChipAt makes is reported through ChipGroupListener.
                grp_p.setOnCheckedChangeListener(new ChipGroupListener(this,0));
                ChipGroup grp_n = view.findViewById(R.id.inspection_chipGroup_pattern);
                grp_n.setOnCheckedChangeListener(new ChipGroupListener(this,1));
                DateFormatter.checkChipAt(grp_p,record.populationChoice);
                DateFormatter.checkChipAt(grp_n,record.patternChoice);
                if (readOnly) {
                    // Read-only here means unclickable: the boxes and chips stay enabled and keep
                    // their look but ignore taps.
                    for (CheckBox checkBox : checkBoxesA) checkBox.setClickable(false);
                    for (int i = 0; i < grp_p.getChildCount(); i++)
                        grp_p.getChildAt(i).setClickable(false);
                    for (int i = 0; i < grp_n.getChildCount(); i++)
                        grp_n.getChildAt(i).setClickable(false);
                }
                break;
            case 2:
                //-- матка ---------------------------------------
                ArrayList<CheckBox> checkBoxesQ = new ArrayList<>();
                checkBoxesQ.add((CheckBox) view.findViewById(R.id.inspection_check_queenSeen));
                checkBoxesQ.add((CheckBox) view.findViewById(R.id.inspection_check_queenSwarmed));
                // Queen flags follow the brood pattern: pre-check from positive values, attach
                // this class as listener, then lock if read-only.
                if (record.queenSeen > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_queenSeen);
                    ch.setChecked(true); }
                if (record.queenSwarmed > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_queenSwarmed);
                    ch.setChecked(true); }
                for (CheckBox checkBox : checkBoxesQ)
                    checkBox.setOnCheckedChangeListener(this);
                if (readOnly) {
                    for (CheckBox checkBox : checkBoxesQ) checkBox.setClickable(false);
                }
                break;
            case 3:
                //-- состояние ----------------------------------
                ArrayList<CheckBox> checkBoxesC = new ArrayList<>();
                checkBoxesC.add((CheckBox) view.findViewById(R.id.inspection_check_excessPropolis));
                checkBoxesC.add((CheckBox) view.findViewById(R.id.inspection_check_deadBees));
                checkBoxesC.add((CheckBox) view.findViewById(R.id.inspection_check_moisture));
                checkBoxesC.add((CheckBox) view.findViewById(R.id.inspection_check_mold));                
                checkBoxesC.add((CheckBox) view.findViewById(R.id.inspection_check_braceComb));
                // The boxes are pre-checked in a different order from the list above; order does
                // not matter, since no listener is attached yet.
                if (record.braceComb > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_braceComb);
                    ch.setChecked(true); }
                if (record.excessPropolis > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_excessPropolis);
                    ch.setChecked(true); }
                if (record.deadBees > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_deadBees);
                    ch.setChecked(true); }
                if (record.moisture > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_moisture);
                    ch.setChecked(true); }
                if (record.mold > 0) {
                    CheckBox ch = view.findViewById(R.id.inspection_check_mold);
                    ch.setChecked(true); }
                for (CheckBox checkBox : checkBoxesC)
                    checkBox.setOnCheckedChangeListener(this);
                // Kinds 2 and 3 send the equipment and odor selections to equipmentChoice and
                // odorChoice.
                ChipGroup grp_e = view.findViewById(R.id.inspection_chipGroup_equipment);
                grp_e.setOnCheckedChangeListener(new ChipGroupListener(this,2));
                ChipGroup grp_o = view.findViewById(R.id.inspection_chipGroup_odor);
                grp_o.setOnCheckedChangeListener(new ChipGroupListener(this,3));
                DateFormatter.checkChipAt(grp_e,record.equipmentChoice);
                DateFormatter.checkChipAt(grp_o,record.odorChoice);

                if (readOnly) {
                    for (CheckBox checkBox : checkBoxesC) checkBox.setClickable(false);
                    for (int i = 0; i < grp_e.getChildCount(); i++)
                        grp_e.getChildAt(i).setClickable(false);
                    for (int i = 0; i < grp_o.getChildCount(); i++)
                        grp_o.getChildAt(i).setClickable(false);
                }
                break;
            case 4:
                //-----------------------------------------------
                beesInput = view.findViewById(R.id.inspection_input_bees);
                pollenInput = view.findViewById(R.id.inspection_input_pollen);
                broodInput = view.findViewById(R.id.inspection_input_brood);
                honeyInput = view.findViewById(R.id.inspection_input_honey);
                // The same empty-for-zero rule as the frames field applies: beesCount 0 shows an
                // empty box, beesCount 5 shows "5".
                beesInput.setText((record.beesCount == 0) ? "" :
                                        String.valueOf(record.beesCount));
                pollenInput.setText((record.pollenCount == 0) ? "" :
                                        String.valueOf(record.pollenCount));
                broodInput.setText((record.broodCount == 0) ? "" :
                                        String.valueOf(record.broodCount));
                honeyInput.setText((record.honeyCount == 0) ? "" :
                                        String.valueOf(record.honeyCount));
                if (readOnly) {
                    beesInput.clearFocus();
                    beesInput.setEnabled(false);
                    pollenInput.setEnabled(false);
                    broodInput.setEnabled(false);
                    honeyInput.setEnabled(false);
                }
                break;
            case 5:
                //-----------------------------------------------
                ChipGroup grp_bees = view.findViewById(
                                            R.id.inspection_chipGroup_beeActivity);
                // Kinds 4 to 7 map these four groups, in this order, to beeActivity,
                // flightsActivity, pollenActivity and forageActivity.
                grp_bees.setOnCheckedChangeListener(new ChipGroupListener(this,4));
                ChipGroup grp_flights = view.findViewById(
                                            R.id.inspection_chipGroup_flightsActivity);
                grp_flights.setOnCheckedChangeListener(new ChipGroupListener(this,5));
                ChipGroup grp_pollen = view.findViewById(
                                            R.id.inspection_chipGroup_pollenActivity);
                grp_pollen.setOnCheckedChangeListener(new ChipGroupListener(this,6));
                ChipGroup grp_forage = view.findViewById(
                                            R.id.inspection_chipGroup_forageActivity);
                grp_forage.setOnCheckedChangeListener(new ChipGroupListener(this,7));

                DateFormatter.checkChipAt(grp_bees, record.beeActivity);
                DateFormatter.checkChipAt(grp_flights, record.flightsActivity);
                DateFormatter.checkChipAt(grp_pollen, record.pollenActivity);
                DateFormatter.checkChipAt(grp_forage, record.forageActivity);

                if (readOnly) {
                    // Locks exactly the first three chips of each group, which requires every
                    // activity group to hold at least three chips; the read-only loops in cases 1
                    // and 3 use getChildCount instead.
                    for (int i = 0; i < 3; i++) {
                        grp_bees.getChildAt(i).setClickable(false);
                        grp_flights.getChildAt(i).setClickable(false);
                        grp_pollen.getChildAt(i).setClickable(false);
                        grp_forage.getChildAt(i).setClickable(false);
                    }
                }
                break;
        } // end of switch
    } // end of onViewCreated

    //---------------------------------------------

    @Override
    public void onCheckedChanged (CompoundButton btn, boolean ckd) {
        // The state is read from the button itself, giving 1 for checked and 0 for unchecked; the
        // ckd argument carries the same value.
        int chk = (btn.isChecked()) ? 1 : 0;
        // Only the ids of the check boxes bound in cases 1 to 3 are handled; any other id leaves
        // the record unchanged.
        switch (btn.getId()) {
            case R.id.inspection_check_queenSeen :      record.queenSeen = chk;
                break;
            case R.id.inspection_check_queenSwarmed :   record.queenSwarmed = chk;
                break;
            case R.id.inspection_check_eggs :           record.eggs = chk;
                break;
            case R.id.inspection_check_cappedBrood :    record.cappedBrood = chk;
                break;
            case R.id.inspection_check_unCappedBrood :  record.unCappedBrood = chk;
                break;
            case R.id.inspection_check_excessDrones :   record.excessDrones = chk;
                break;
            case R.id.inspection_check_braceComb :      record.braceComb = chk;
                break;
            case R.id.inspection_check_excessPropolis : record.excessPropolis = chk;
                break;
            case R.id.inspection_check_deadBees :       record.deadBees = chk;
                break;
            case R.id.inspection_check_moisture :       record.moisture = chk;
                break;
            case R.id.inspection_check_mold :           record.mold = chk;
                break;
        } // end of switch
    }

    //---------------------------------------------------------------------------

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        int    resId;
        View view = null;
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // inspectionType 0 to 5 picks one of six layouts; any other value leaves resId at -1 and
        // view null.
        switch (inspectionType) {
            case 0: resId = R.layout.inspection_colony; break;
            case 1: resId = R.layout.inspection_brood; break;
            case 2: resId = R.layout.inspection_queen; break;
            case 3: resId = R.layout.inspection_condition; break;
            case 4: resId = R.layout.inspection_frames; break;
            case 5: resId = R.layout.inspection_activities; break;
            default : resId = -1; break;
        }
        // Inflated without a parent because the builder places the view itself through setView.
        if (resId >= 0) view = inflater.inflate(resId, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title);
        // A null click listener still closes the dialog, since AlertDialog dismisses on a button
        // press; no save step follows because the record was updated as each control changed.
        builder.setPositiveButton (getResources().getString(R.string.button_close), null);

        // onViewCreated is called by hand with no saved state, so the controls are bound before the view is
        // passed to builder.setView.
        onViewCreated(view, null);
        // When view is null, the dialog shows only the title and the close button.
        builder.setView(view);
        dialog = builder.create();

        // The show listener is given this fragment, and through it the dialog field and the bound
        // input fields.
        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

} // end of class
