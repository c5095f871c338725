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
        apiary = RecordType.FEEDING;
        amountHint = J(R.string.feeding);
        foodTitle = J(R.string.feeding);
//        load all foods and set data
        foodItems = repository.listFoodOrTreatments(apiary);
    }
}
