package net.melsalix.apiarymanager.feedtreat;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

import apiary.records.FeedingFragment;

public class FeedingsFragment extends FeedingFragment
{
    /**
     * override for specific data assignation
     */
    @Override
    public void loadFoodData()
    {
        // The record type decides which options listFoodOrTreatments returns.
        recordType = RecordType.FEEDING;
        amountHint = getString(R.string.feeding);
        foodTitle = getString(R.string.feeding);
//        load all foods and set data
        foodItems = repository.listFoodOrTreatments(recordType);
    }
}
