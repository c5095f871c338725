/*
 * Points the shared feeding screen at treatments: loadFoodData sets the TREATMENT record type,
 * uses one treatment title string for both hint and title, and loads treatment options from the
 * repository.
 */
package net.melsalix.apiarymanager.feedtreat;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

import apiary.records.FeedingFragment;

public class TreatmentsFragment extends FeedingFragment
{
    /**
     * override for specific data assignation
     */
    @Override
    public void loadFoodData()
    {
        recordType = RecordType.TREATMENT;
        amountHint = getString(R.string.fragment_feeding_formTitle_treatment);
        foodTitle = getString(R.string.fragment_feeding_formTitle_treatment);
//        load all treatments and set data
        foodItems = repository.listFoodOrTreatments(recordType);
    }
}
