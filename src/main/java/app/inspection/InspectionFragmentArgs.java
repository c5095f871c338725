package app.inspection;

/**
 * Arguments of the inspection form (nav_inspection_form): inspectionId, hiveId, hiveTitle and
 * scheduledInspectionId. InspectionFragment reads them from its Bundle by hand; the keys are those
 * of app.records.ui.ShowInspectionInfoAction.
 */
public final class InspectionFragmentArgs {
}
