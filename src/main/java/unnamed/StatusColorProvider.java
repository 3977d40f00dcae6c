/*
 * Picks a tinted color for an order's extended status by loading a base color resource and raising
 * its HSL lightness. getStatusColor chooses the resource and percentage from the status ordinal,
 * and lighten converts to HSL and back through ColorMath and HslConverter.
 */
package unnamed;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ixlara.ecat.core.data.domainentities.Order;
import com.ixlara.md.core.MDApplication;

public class StatusColorProvider
{
	public Order.OrderExtendedStatus status;

	public StatusColorProvider(Order.OrderExtendedStatus status)
	{
		this.status = status;
	}

	public int getStatusColor()
	{
		MDApplication app = CrashReporter.app;
		// Switches on the ordinal, so reordering the enum's constants changes the colors; ordinal
		// 0 and anything above 5 fall to gray_50 with no change.
		switch (status.ordinal())
		{
			case 1:
				return lighten(app, ColorRes.gray_100, 30);
			case 2:
				return lighten(app, ColorRes.yellow_100, 10);
			case 3:
				return lighten(app, ColorRes.green_100, 30);
			case 4:
				return lighten(app, ColorRes.orange_100, 20);
			case 5:
				return lighten(app, ColorRes.blue_100, 40);
			default:
				return lighten(app, ColorRes.gray_50, 0);

		}
	}

	// Converts the color to HSL and raises its lightness by the given percentage
	private static int lighten(MDApplication app, int colorRes, int percent)
	{
		int color = ContextCompat.getColor(app, colorRes);
		float red = Color.red(color) / 255.0F;
		float green = Color.green(color) / 255.0F;
		float blue = Color.blue(color) / 255.0F;
		float min = Math.min(red, Math.min(green, blue));
		float max = Math.max(red, Math.max(green, blue));
		float hue;
		if (max != min)
		{
			if (max == red)
				hue = ColorMath.wrappedHue(max, min, (green - blue) * 60.0F, 360.0F, 360.0F);
			else if (max == green)
				hue = ColorMath.offsetHue(max, min, (blue - red) * 60.0F, 120.0F);
			else if (max == blue)
				hue = ColorMath.offsetHue(max, min, (red - green) * 60.0F, 240.0F);
			else
				hue = 0.0F;
		}
		else
		{
			hue = 0.0F;
		}
		float sum = max + min;
		float lightness = sum / 2.0F;
		// Standard HSL saturation for lightness up to 0.5; brighter colors go through ColorMath
		// instead, and grays get zero.
		float saturation = max == min ? 0.0F : lightness <= 0.5F ? (max - min) / sum : ColorMath.highLightnessSaturation(2.0F, max, min, max - min);
		float[] hsl = {hue, saturation * 100.0F, lightness * 100.0F};
		float alpha = Color.alpha(color) / 255.0F;
		// Lightness is scaled, not shifted, then clamped to 0..100: at 60% lightness, 10 percent
		// gives 66%, while 80% with 30 percent gives 104, clamped to 100, which is white.
		float newLightness = Math.min(Math.max(0.0F, hsl[2] * (percent + 100) / 100.0F), 100.0F);
		return HslConverter.toColor(hsl[0], hsl[1], newLightness, alpha);
	}
}
