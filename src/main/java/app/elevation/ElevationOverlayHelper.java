package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import net.melsalix.apiarymanager.R;

/**
 * Helper class for applying elevation overlays to surface colors. For elevated surfaces, the
 * overlay color is composited on top of the surface color with an alpha based on the elevation
 * of the surface. This behavior can be disabled or enabled if
 * {@link R.attr#elevationOverlayEnabled} is set to {@code false} or {@code true} in the theme.
 */
public class ElevationOverlayHelper {

  public final boolean enabled;
  public final int overlayColor;
  public final int surfaceColor;
  public final float displayDensity;

  /**
   * Theme values are read once here; an instance does not follow later theme changes. If an
   * attribute is missing, the overlay is off and both colors are transparent.
   */
  public ElevationOverlayHelper(@NonNull Context context) {
    this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor =
        MaterialColors.getColor(
            context, R.attr.elevationOverlayColor, Color.TRANSPARENT);
    this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, Color.TRANSPARENT);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * If the given color represents a surface color, i.e. {@link R.attr#colorSurface}, that needs to
   * show elevation via a color overlay, we modify the given color to reflect the overlay. The
   * resulting color is the input color composited with {@link #overlayColor} using an alpha value
   * calculated from the elevation.
   *
   * <p>If the color is not meant to show overlays, the original color is returned.
   *
   * <p>The alpha of the input color is reapplied to the processed color at the end.
   *
   * @param input The input color to apply the overlay to.
   * @param tonalElevationDp The elevation; it is divided by the display density to get the
   *     overlay alpha.
   */
  @ColorInt
  public int applyElevationOverlay(@ColorInt int input, float tonalElevationDp) {
    if (!enabled || !isSurfaceColor(input)) {
      // The given color shouldn't get overlaid with an alpha overlay or it isn't a surface color,
      // so we just return the input color
      return input;
    }

    // The alpha of the input color is extracted here to reapply it at the end
    int inputAlpha = Color.alpha(input);

    // Now apply the overlay at full alpha, so we can set it at the end
    input = ColorUtils.setAlphaComponent(input, 255);
    float overlayAlpha = calculateOverlayAlphaFraction(tonalElevationDp);
    int outputColor = MaterialColors.layer(input, overlayColor, overlayAlpha);

    return ColorUtils.setAlphaComponent(outputColor, inputAlpha);
  }

  private float calculateOverlayAlphaFraction(float elevationDp) {
    // A zero or negative density or elevation gives no overlay, which also prevents division by
    // zero below.
    if (displayDensity <= 0 || elevationDp <= 0) {
      return 0f;
    }
    // Example: elevation 8 at density 2 gives a ratio of 4, so (4.5 * ln 5 + 2) / 100 is about
    // 0.092.
    final float elevationRatio = elevationDp / displayDensity;
    final float alphaRatio = (4.5f * log1p(elevationRatio) + 2.0f) / 100.0f;
    // Capped at 1, which only very large elevations reach.
    return Math.min(alphaRatio, 1f);
  }

  /**
   * Elevation overlays should only change the color of a view that uses the surface color.
   */
  private boolean isSurfaceColor(@ColorInt int color) {
    // The input's alpha is ignored in the comparison, so a translucent copy of the surface color
    // still counts as surface.
    return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
  }

  // ln(1 + x), but more accurate for small x (that is, x closest to 0)
  private float log1p(float x) {
    return (float) Math.log1p(x);
  }
}
