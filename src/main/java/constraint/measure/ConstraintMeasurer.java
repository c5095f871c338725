package constraint.measure;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * Measures the widgets of a container through a measure callback.
 */
public class ConstraintMeasurer {
  /**
   * The Measure class contains the input / output values used to measure the size of a widget.
   */
  public static class Measure {

    // Dimension behaviours of the widget
    public q.e_2.a_2 horizontalBehavior;
    public q.e_2.a_2 verticalBehavior;

    // Dimension of the widget
    public int horizontalDimension;
    public int verticalDimension;

    // Measure results
    public int measuredWidth;
    public int measuredHeight;
    public boolean measureValid;
    public boolean hasBaseline;
    public int baseline;

    /**
     * Holds optimizeMode only while the callback runs; measureWidget resets it to 0 afterwards.
     */
    public int iteration;
  }

  /**
   * Marker for the object that performs the actual measuring.
   */
  public interface MeasureCallback {
  }

  public q.f_2 container;

  /**
   * Reused list, cleared and refilled on each collectMatchConstraints call.
   */
  public final ArrayList<q.e_2> widgets = new ArrayList<q.e_2>();
  public Measure measure = new Measure();

  public ConstraintMeasurer(q.f_2 container) {
    this.container = container;
  }

  /**
   * Collect the set of match constraint widgets.
   */
  public void collectMatchConstraints(q.f_2 constraintLayout) {
    widgets.clear();
    int w = constraintLayout.M0.size();
    for (int i = 0; i < w; i++) {
      q.e_2 child = constraintLayout.M0.get(i);
      if (child.r() == q.e_2.a_2.MATCH_CONSTRAINT
              || child.v() == q.e_2.a_2.MATCH_CONSTRAINT) {
        // A child that is MATCH_CONSTRAINT in both directions is still added only once.
        widgets.add(child);
      }
    }

    constraintLayout.e0();
  }

  /**
   * Measure a widget through the callback and apply the measured size and baseline to it.
   *
   * @param callback the object performing the measure
   * @param widget the widget we are measuring
   * @param optimizeMode stored in the measure while the callback runs
   * @return the measureValid flag of the measure after the callback
   */
  public final boolean measureWidget(MeasureCallback callback, q.e_2 widget, int optimizeMode) {
    measure.horizontalBehavior = widget.r();
    measure.verticalBehavior = widget.v();
    measure.horizontalDimension = widget.w();
    measure.verticalDimension = widget.q();
    // Cleared first so that a callback that never sets it makes this call return false.
    measure.measureValid = false;
    measure.iteration = optimizeMode;

    boolean horizontalMatchConstraint = measure.horizontalBehavior == q.e_2.a_2.MATCH_CONSTRAINT;
    boolean verticalMatchConstraint = measure.verticalBehavior == q.e_2.a_2.MATCH_CONSTRAINT;
    // Only a positive Z counts. Zero or a negative value never switches a dimension to FIXED.
    boolean horizontalUseRatio = horizontalMatchConstraint && widget.Z > 0.0f;
    boolean verticalUseRatio = verticalMatchConstraint && widget.Z > 0.0f;

    // a ratio-driven dimension in match mode 4 is measured as fixed
    if (horizontalUseRatio && widget.s[0] == 4) {
      measure.horizontalBehavior = q.e_2.a_2.FIXED;
    }
    if (verticalUseRatio && widget.s[1] == 4) {
      measure.verticalBehavior = q.e_2.a_2.FIXED;
    }

    ((ConstraintLayout.a_2) callback).b(widget, measure); // this is where the widget is measured
    // The callback's results are written back to the widget, and this overwrites its previous size
    // and baseline.
    widget.T(measure.measuredWidth);
    widget.O(measure.measuredHeight);
    widget.F = (measure.hasBaseline);
    widget.L(measure.baseline);
    measure.iteration = 0;

    return measure.measureValid;
  }

  /**
   * Set the lower bounds of the layout, keeping its i0 and j0 values, and store the
   * optimization level in the container.
   */
  public final void measureRoot(
          q.f_2 layout, int optimizationLevel, int width, int height) {
    int savedI0 = layout.i0;
    int savedJ0 = layout.j0;
    layout.R(0);
    layout.Q(0);
    // X and Y are never left below i0 and j0. For example, a width of 100 with an i0 of 200 at the
    // comparison gives an X of 200.
    layout.X = width;
    if (width < layout.i0) {
      layout.X = layout.i0;
    }
    layout.Y = height;
    if (height < layout.j0) {
      layout.Y = layout.j0;
    }
    // The saved values are put back through R and Q after the clamp.
    layout.R(savedI0);
    layout.Q(savedJ0);

    // The level is stored before W runs.
    container.P0 = optimizationLevel;
    container.W();
  }
}
