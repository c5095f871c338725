package app.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

/**
 * Provides utility methods for ripple drawables.
 */
public class RippleUtils {

  /**
   * State lists that specifies a ripple is pressed.
   */
  public static final int[] statePressed = new int[] {android.R.attr.state_pressed};

  /**
   * State lists that specifies a ripple is selected and pressed.
   */
  public static final int[] stateSelectedPressed =
      new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};

  /**
   * State lists that specifies a ripple is selected.
   */
  public static final int[] stateSelected = new int[] {android.R.attr.state_selected};

  /**
   * State lists that specifies a ripple is enabled and pressed.
   */
  public static final int[] stateEnabledPressed =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  public static final String TAG = RippleUtils.class.getSimpleName();

  /**
   * Returns the list's color for the given state, falling back to its default color, with the
   * alpha doubled and capped at 255. For example, alpha 64 becomes 128, and alpha 200 becomes 255.
   */
  public static int getRippleColorForState(ColorStateList rippleColor, int[] state) {
    // A null list leaves 0, so the doubled alpha stays 0.
    int rippleStateColor = 0;
    if (rippleColor != null) {
      final int defaultColor = rippleColor.getDefaultColor();
      rippleStateColor = rippleColor.getColorForState(state, defaultColor);
    }
    // Return the device default state color with 2 times the alpha as the ripple color.
    return androidx.core.graphics.ColorUtils.setAlphaComponent(rippleStateColor, Math.min(2 * Color.alpha(rippleStateColor), 255));
  }

  /**
   * Creates a ripple color state list based off of the given ColorStateList.
   *
   * @param rippleColor The color to base the ripple color on.
   * @return The ripple color ColorStateList.
   */
  public static ColorStateList createRippleColorStateList(ColorStateList rippleColor) {
    // First list is selected states only, the second is any state.

    int[][] rippleColorStates = new int[2][];
    final int[] rippleColors = new int[2];
    int i = 0;

    // ColorStateList uses the first entry whose state set matches, and StateSet.NOTHING matches
    // every state. The selected entry must come before the catch-all or it would never be reached.
    rippleColorStates[i] = stateSelected;
    // The selected entry takes the list's color for selected and pressed, not for selected alone.
    rippleColors[i] = getRippleColorForState(rippleColor, stateSelectedPressed);
    i++;

    rippleColorStates[i] = StateSet.NOTHING;
    rippleColors[i] = getRippleColorForState(rippleColor, statePressed);

    return new ColorStateList(rippleColorStates, rippleColors);
  }

  /**
   * Validates the given ripple color ColorStateList to be used as a ripple color state list.
   *
   * @param rippleColor The ripple color to validate.
   * @return The ripple color ColorStateList.
   */
  public static ColorStateList validateRippleColor(ColorStateList rippleColor) {
    if (rippleColor != null) {
      // This only warns, on API levels up to O_MR1, when the default is transparent but the
      // enabled-pressed color is not. The list is returned unchanged either way.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
          && Color.alpha(rippleColor.getDefaultColor()) == 0
          && Color.alpha(rippleColor.getColorForState(stateEnabledPressed, 0)) != 0) {
        Log.w(
            TAG,
            "Use a non-transparent color for the default color as it will be used to finish"
                + " ripple animations.");
      }
      return rippleColor;
    }
    // A null input becomes a transparent list, so callers never receive null.
    return ColorStateList.valueOf(Color.TRANSPARENT);
  }

  /**
   * Check whether state list has the enabled & (focused, pressed, or hovered) states.
   */
  public static boolean isEnabledAndActive(int[] stateSet) {
    boolean hasEnabledState = false;
    boolean hasPressedState = false;

    // The order of states in the set does not matter. An empty set returns false. Focused and
    // hovered also count as pressed here.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        hasEnabledState = true;
      } else if (state == android.R.attr.state_focused
          || state == android.R.attr.state_pressed
          || state == android.R.attr.state_hovered) {
        hasPressedState = true;
      }
    }
    return hasEnabledState && hasPressedState;
  }
}
