package constraint.measure;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

import java.util.ArrayList;

/**
 * Measures the widgets of a container through a measure callback.
 */
public class ConstraintMeasurer {
  /**
   * The Measure class contains the input / output values used to measure the size of a widget.
   */
  public static class Measure extends BasicMeasure.Measure {
    // measureStrategy holds optimizeMode only while the callback runs; measureWidget resets it to 0
    // afterwards.
  }

  /**
   * Marker for the object that performs the actual measuring.
   */
  public interface MeasureCallback extends BasicMeasure.Measurer {
  }

  public ConstraintWidgetContainer container;

  /**
   * Reused list, cleared and refilled on each collectMatchConstraints call.
   */
  public final ArrayList<ConstraintWidget> widgets = new ArrayList<ConstraintWidget>();
  public Measure measure = new Measure();

  public ConstraintMeasurer(ConstraintWidgetContainer container) {
    this.container = container;
  }

  /**
   * Collect the set of match constraint widgets.
   */
  public void collectMatchConstraints(ConstraintWidgetContainer widgetContainer) {
    widgets.clear();
    int childCount = widgetContainer.mChildren.size();
    for (int i = 0; i < childCount; i++) {
      ConstraintWidget child = widgetContainer.mChildren.get(i);
      if (child.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
              || child.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
        // A child that is MATCH_CONSTRAINT in both directions is still added only once.
        widgets.add(child);
      }
    }

    widgetContainer.invalidateGraph();
  }

  /**
   * Measure a widget through the callback and apply the measured size and baseline to it.
   *
   * @param callback the object performing the measure
   * @param widget the widget we are measuring
   * @param optimizeMode stored in the measure while the callback runs
   * @return the measuredNeedsSolverPass flag of the measure after the callback
   */
  public final boolean measureWidget(MeasureCallback callback, ConstraintWidget widget, int optimizeMode) {
    measure.horizontalBehavior = widget.getHorizontalDimensionBehaviour();
    measure.verticalBehavior = widget.getVerticalDimensionBehaviour();
    measure.horizontalDimension = widget.getWidth();
    measure.verticalDimension = widget.getHeight();
    // Cleared first so that a callback that never sets it makes this call return false.
    measure.measuredNeedsSolverPass = false;
    measure.measureStrategy = optimizeMode;

    boolean horizontalMatchConstraint = measure.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
    boolean verticalMatchConstraint = measure.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
    // Only a positive mDimensionRatio counts. Zero or a negative value never switches a dimension to FIXED.
    boolean horizontalUseRatio = horizontalMatchConstraint && widget.mDimensionRatio > 0.0f;
    boolean verticalUseRatio = verticalMatchConstraint && widget.mDimensionRatio > 0.0f;

    // a ratio-driven dimension in match mode 4 is measured as fixed
    if (horizontalUseRatio && widget.mResolvedMatchConstraintDefault[ConstraintWidget.HORIZONTAL] == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
      measure.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
    }
    if (verticalUseRatio && widget.mResolvedMatchConstraintDefault[ConstraintWidget.VERTICAL] == ConstraintWidget.MATCH_CONSTRAINT_RATIO_RESOLVED) {
      measure.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
    }

    callback.measure(widget, measure); // this is where the widget is measured
    // The callback's results are written back to the widget, and this overwrites its previous size
    // and baseline.
    widget.setWidth(measure.measuredWidth);
    widget.setHeight(measure.measuredHeight);
    widget.setHasBaseline(measure.measuredHasBaseline);
    widget.setBaselineDistance(measure.measuredBaseline);
    measure.measureStrategy = 0;

    return measure.measuredNeedsSolverPass;
  }

  /**
   * Set the lower bounds of the layout, keeping its minWidth and minHeight values, and store the
   * optimization level in the container.
   */
  public final void measureRoot(
          ConstraintWidgetContainer layout, int optimizationLevel, int width, int height) {
    int savedMinWidth = layout.getMinWidth();
    int savedMinHeight = layout.getMinHeight();
    layout.setMinWidth(0);
    layout.setMinHeight(0);
    // The width and height are never left below minWidth and minHeight. For example, a width of 100
    // with a minWidth of 200 at the comparison gives a width of 200.
    layout.setWidth(width);
    if (width < layout.getMinWidth()) {
      layout.setWidth(layout.getMinWidth());
    }
    layout.setHeight(height);
    if (height < layout.getMinHeight()) {
      layout.setHeight(layout.getMinHeight());
    }
    // The saved values are put back through setMinWidth and setMinHeight after the clamp.
    layout.setMinWidth(savedMinWidth);
    layout.setMinHeight(savedMinHeight);

    // The level is stored before layout() runs.
    container.setPass(optimizationLevel);
    container.layout();
  }
}
