/*
 * Turns recorded Route data into display strings (speeds, distances, durations and a combined
 * FullStat) plus a map zoom level derived from route length. All methods live on the Companion
 * instance; the public ones check arguments and delegate to three private formatters that take the
 * unit suffix from StringRes and fix the decimal point with Locale.US. Distances reach
 * formatDistance as meters and are scaled there for the unit that WhenMappings turns into a switch
 * case. Multi-route totals take their units from the first route in the list only.
 */
package app.tracker.support;

import android.content.Context;

import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.LocationService;

import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import model.Route;

public abstract class StatFormatter
{
	/**
	 * Single shared instance through which callers reach every method; Formats has no fields, so
	 * results depend only on the arguments and the context's strings.
	 */
	public static final Formats Companion = new Formats(null);

	public static final class Formats
	{
		private Formats() {
		}

		/**
		 * The marker argument is ignored; this constructor lets the outer class build Companion
		 * while the no-argument one stays private.
		 */
		public Formats(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * KMP prints one decimal with the unitKmPerHour suffix; any other unit, including null,
		 * prints no decimals with the unitKmh suffix. The number is only rounded, never converted,
		 * and a null speed prints as 0. Example: 12.36 gives "12.4 " plus the suffix with KMP, "12
		 * " plus the suffix otherwise.
		 */
		private final String formatAverageSpeed(Float speed, LocationService.SpeedUnit speedUnit, Context context) {
			Formatter formatter = new Formatter(new StringBuilder());
			String formatted = speedUnit == LocationService.SpeedUnit.KMP ? formatter.format(Locale.US, "%1.1f " + context.getString(StringRes.unitKmPerHour), Float.valueOf(speed != null ? speed.floatValue() : 0.0f)).toString() : formatter.format(Locale.US, "%1.0f " + context.getString(StringRes.unitKmh), Float.valueOf(speed != null ? speed.floatValue() : 0.0f)).toString();
			Intrinsics.checkNotNullExpressionValue(formatted, "{\n                    fm\u2026tring()\n                }");
			return formatted;
		}

		/**
		 * Same as formatAverageSpeed except that both branches keep one decimal, so a max speed of
		 * 12.36 shows as "12.4 " whatever the unit.
		 */
		private final String formatMaxSpeed(Float speed, LocationService.SpeedUnit speedUnit, Context context) {
			Formatter formatter = new Formatter(new StringBuilder());
			String formatted = speedUnit == LocationService.SpeedUnit.KMP ? formatter.format(Locale.US, "%1.1f " + context.getString(StringRes.unitKmPerHour), Float.valueOf(speed != null ? speed.floatValue() : 0.0f)).toString() : formatter.format(Locale.US, "%1.1f " + context.getString(StringRes.unitKmh), Float.valueOf(speed != null ? speed.floatValue() : 0.0f)).toString();
			Intrinsics.checkNotNullExpressionValue(formatted, "{\n                    fm\u2026tring()\n                }");
			return formatted;
		}

		/**
		 * Treats the input as meters: Foot multiplies by 3.28084 and shows no decimals, Kilometer
		 * divides by 1000 and Mile by 1609.34, both with two decimals, and any other case shows
		 * whole meters. Example: 2500 gives "2.50 " for Kilometer, "1.55 " for Mile and "8202 "
		 * for Foot, each followed by its StringRes suffix; a null distance prints as 0 in every
		 * branch.
		 */
		private final String formatDistance(Float distance, LocationService.SpeedUnit distanceUnit, Context context) {
			String message;
			String formatted;
			Formatter formatter = new Formatter(new StringBuilder());
			// A missing unit falls through to the default (meters) branch
			int unitCase = distanceUnit == null ? -1 : WhenMappings.$EnumSwitchMapping$0[distanceUnit.ordinal()];
			switch (unitCase) {
			case 1:
				message = "fmt.format(Locale.US, \"%\u2026             ).toString()";
				formatted = formatter.format(Locale.US, "%1.0f " + context.getString(StringRes.unitFeet), Float.valueOf((distance != null ? distance.floatValue() : 0.0f) * 3.28084f)).toString();
				break;
			case 3:
				if (distance != null) {
					message = "fmt.format(Locale.US, \"%\u2026, it / kmCoef).toString()";
					formatted = formatter.format(Locale.US, "%1.2f " + context.getString(StringRes.unitKilometers), Float.valueOf(distance.floatValue() / 1000.0f)).toString();
				} else {
					message = "fmt.format(Locale.US, \"%\u2026ometer_d), 0f).toString()";
					formatted = formatter.format(Locale.US, "%1.2f " + context.getString(StringRes.unitKilometers), Float.valueOf(0.0f)).toString();
				}
				break;
			case 4:
				if (distance != null) {
					message = "fmt.format(Locale.US, \"%\u2026it / mileCoef).toString()";
					formatted = formatter.format(Locale.US, "%1.2f " + context.getString(StringRes.unitMiles), Float.valueOf(distance.floatValue() / 1609.34f)).toString();
				} else {
					message = "fmt.format(Locale.US, \"%\u2026g.mile_d), 0f).toString()";
					formatted = formatter.format(Locale.US, "%1.2f " + context.getString(StringRes.unitMiles), Float.valueOf(0.0f)).toString();
				}
				break;
			// Meter (case 2) and KMP (case 5) have no branch of their own and land here along with
			// null, so they print whole meters.
			default:
				message = "fmt.format(Locale.US, \"%\u2026        ?: 0f).toString()";
				formatted = formatter.format(Locale.US, "%1.0f " + context.getString(StringRes.unitMeters), Float.valueOf(distance != null ? distance.floatValue() : 0.0f)).toString();
				break;
			}
			Intrinsics.checkNotNullExpressionValue(formatted, message);
			return formatted;
		}

		/**
		 * Uses the route's speed unit, not its distance unit, to pick the format.
		 */
		public final String formatRouteAverageSpeed(Route route, Context context) {
			Intrinsics.checkNotNullParameter(route, "route");
			Intrinsics.checkNotNullParameter(context, "context");
			return formatAverageSpeed(route.getAverageSpeed(), route.getSpeedUnit(), context);
		}

		public final String formatRouteMaxSpeed(Route route, Context context) {
			Intrinsics.checkNotNullParameter(route, "route");
			Intrinsics.checkNotNullParameter(context, "context");
			return formatMaxSpeed(route.getMaxSpeed(), route.getSpeedUnit(), context);
		}

		/**
		 * A null or empty list yields an empty string. Only the first route's distance unit
		 * decides the output: Foot switches to Mile and anything else, including null, to
		 * Kilometer, so totals never print in feet or meters. Example: distances 1500 and 2000
		 * with a Meter first route sum to 3500 and print as "3.50 " plus the kilometer suffix.
		 */
		public final String formatTotalDistance(List list, Context context) {
			String result = "";
			Intrinsics.checkNotNullParameter(context, "context");
			if (list != null && !list.isEmpty()) {
				LocationService.SpeedUnit distanceUnit = ((Route) list.get(0)).getDistanceUnit();
				if (distanceUnit == LocationService.SpeedUnit.Foot) {
					distanceUnit = LocationService.SpeedUnit.Mile;
				} else {
					distanceUnit = LocationService.SpeedUnit.Kilometer;
				}
				float totalDistance = 0.0f;
				for (Route route : (List<Route>) list) {
					totalDistance += route.getDistance();
				}
				result = formatDistance(totalDistance, distanceUnit, context);
			}
			return result;
		}

		/**
		 * Returns "-" unless both times are set. The gap is cut to whole seconds and split into
		 * hours, minutes and seconds, with hours taken modulo 24 so whole days drop out: 3725000
		 * ms gives 3725 s, then 62 min and 5 s, then 1 h and 2 min, printed as "01:02:05", while
		 * 25 hours prints as "01:00:00". An end before the start gives negative parts, such as
		 * "00:00:-5" for five seconds.
		 */
		public final String formatRouteDuration(Route route) {
			Intrinsics.checkNotNullParameter(route, "route");
			if (route.getStartTime() != null && route.getEndTime() != null) {
				TimeUnit timeUnit = TimeUnit.MILLISECONDS;
				Date startTime = route.getStartTime();
				Intrinsics.checkNotNull(startTime);
				long time = startTime.getTime();
				Date endTime = route.getEndTime();
				Intrinsics.checkNotNull(endTime);
				long totalSeconds = timeUnit.toSeconds(endTime.getTime() - time);
				long totalMinutes = totalSeconds / 60;
				long seconds = totalSeconds % 60;
				long totalHours = totalMinutes / 60;
				long minutes = totalMinutes % 60;
				long hours = totalHours % 24;
				// String.format here uses the default locale rather than Locale.US, unlike the
				// speed and distance formatters.
				String hoursText = String.format("%02d", hours);
				Intrinsics.checkNotNullExpressionValue(hoursText, "format(...)");
				String minutesText = String.format("%02d", minutes);
				Intrinsics.checkNotNullExpressionValue(minutesText, "format(...)");
				String secondsText = String.format("%02d", seconds);
				Intrinsics.checkNotNullExpressionValue(secondsText, "format(...)");
				return hoursText + ":" + minutesText + ":" + secondsText;
			}
			return "-";
		}

		/**
		 * For KMP the max speed is multiplied by 0.621371, so 100 becomes about 62.14; any other
		 * unit returns the stored value as is. A null max speed gives 0 in both paths.
		 */
		public final float getMaxSpeedValue(Route route) {
			Float speed;
			Intrinsics.checkNotNullParameter(route, "route");
			if (route.getSpeedUnit() == LocationService.SpeedUnit.KMP) {
				Float maxSpeed = route.getMaxSpeed();
				if (maxSpeed != null) {
					speed = maxSpeed.floatValue();
				} else {
					speed = Float.valueOf(0.0f);
				}
				return speed.floatValue() * 0.621371f;
			}
			Float maxSpeed2 = route.getMaxSpeed();
			if (maxSpeed2 != null) {
				return maxSpeed2.floatValue();
			}
			return 0.0f;
		}

		/**
		 * A null route, null points or empty points give zoom 4.0. Longer routes get a smaller
		 * zoom level; each range starts just above the end of the one before. Distances under 1
		 * or above 160000 also fall through to 4.0.
		 */
		public final double getZoomForDistance(Route route) {
			List points;
			float distance;
			if (route != null) {
				points = route.getPoints();
			} else {
				points = null;
			}
			if (points != null && !points.isEmpty()) {
				if (route != null) {
					distance = route.getDistance();
				} else {
					distance = 0.0f;
				}
				// After the first range, lower bounds are exclusive and upper bounds inclusive, so
				// exactly 1000 gives 18.5, 1000.5 gives 16.5 and 3000 gives 16.5.
				if (1.0f <= distance && distance <= 1000.0f) {
					return 18.5d;
				}
				if (1000.0f < distance && distance <= 5000.0f) {
					return 16.5d;
				}
				if (5000.0f < distance && distance <= 10000.0f) {
					return 14.5d;
				}
				if (10000.0f < distance && distance <= 20000.0f) {
					return 13.5d;
				}
				if (20000.0f < distance && distance <= 40000.0f) {
					return 12.5d;
				}
				if (40000.0f < distance && distance <= 80000.0f) {
					return 11.5d;
				}
				if (80000.0f < distance && distance <= 160000.0f) {
					return 10.0d;
				}
			}
			return 4.0d;
		}

		/**
		 * Same arithmetic and output as formatRouteDuration, but takes the dates directly and
		 * returns "-" when either is null.
		 */
		public final String formatDuration(Date startDate, Date endDate) {
			String result = "-";
			if (startDate != null && endDate != null) {
				long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(endDate.getTime() - startDate.getTime());
				long totalMinutes = totalSeconds / 60;
				long seconds = totalSeconds % 60;
				long totalHours = totalMinutes / 60;
				long minutes = totalMinutes % 60;
				long hours = totalHours % 24;
				String formatMessage = "format(...)";
				result = String.format("%02d", hours);
				String separator = ":";
				Intrinsics.checkNotNullExpressionValue(result, formatMessage);
				String minutesText = String.format("%02d", minutes);
				Intrinsics.checkNotNullExpressionValue(minutesText, formatMessage);
				String secondsText = String.format("%02d", seconds);
				Intrinsics.checkNotNullExpressionValue(secondsText, formatMessage);
				result = result + separator + minutesText;
				result = result + separator + secondsText;
			}
			return result;
		}

		/**
		 * Passes the route's own distance unit unchanged, so, unlike the totals, a Foot or Meter
		 * route prints in feet or meters.
		 */
		public final String formatRouteDistance(Route route, Context context) {
			Intrinsics.checkNotNullParameter(route, "route");
			Intrinsics.checkNotNullParameter(context, "context");
			return formatDistance(Float.valueOf(route.getDistance()), route.getDistanceUnit(), context);
		}

		/**
		 * A null list throws from the parameter check; an empty list returns all four fields as
		 * "0". Otherwise the route count is the list size, distance is the summed total with the
		 * unit promoted as in formatTotalDistance, max speed is the largest per-route max, and
		 * average speed is the plain mean of per-route averages, with null speeds counted as 0.
		 */
		public final FullStat buildFullStat(List list, Context context) {
			Intrinsics.checkNotNullParameter(list, "routes");
			Intrinsics.checkNotNullParameter(context, "context");
			FullStat fullStat = new FullStat("0", "0", "0", "0");
			if (!list.isEmpty()) {
				float totalDistance = 0.0f;
				float totalAverageSpeed = 0.0f;
				for (Route route : (List<Route>) list) {
					totalDistance += route.getDistance();
					Float averageSpeed = route.getAverageSpeed();
					float averageSpeedValue = 0.0f;
					if (averageSpeed != null) {
						averageSpeedValue = averageSpeed.floatValue();
					}
					totalAverageSpeed += averageSpeedValue;
					Date startTime = route.getStartTime();
					if (startTime != null) {
						startTime.getTime();
					}
					Date endTime = route.getEndTime();
					if (endTime != null) {
						endTime.getTime();
					}
				}
				LocationService.SpeedUnit distanceUnit = ((Route) list.get(0)).getDistanceUnit();
				if (distanceUnit == LocationService.SpeedUnit.Foot) {
					distanceUnit = LocationService.SpeedUnit.Mile;
				} else {
					distanceUnit = LocationService.SpeedUnit.Kilometer;
				}
				fullStat.setDistance(formatDistance(totalDistance, distanceUnit, context));
				fullStat.setRoutes(String.valueOf(list.size()));
				Iterator it = list.iterator();
				if (it.hasNext()) {
					Float firstMaxSpeed = ((Route) it.next()).getMaxSpeed();
					float maxSpeed = firstMaxSpeed != null ? firstMaxSpeed.floatValue() : 0.0f;
					while (it.hasNext()) {
						Float nextMaxSpeed = ((Route) it.next()).getMaxSpeed();
						maxSpeed = Math.max(maxSpeed, nextMaxSpeed != null ? nextMaxSpeed.floatValue() : 0.0f);
					}
					// Both speed figures use the first route's speed unit and are not converted,
					// so routes recorded in different units are combined as raw numbers.
					fullStat.setMaxSpeed(formatMaxSpeed(maxSpeed, ((Route) list.get(0)).getSpeedUnit(), context));
					// The mean is unweighted: averages 10, null and 20 sum to 30 and divide by 3,
					// giving 10. When the sum is 0 the division is skipped, which leaves the same
					// 0.
					if (totalAverageSpeed != 0.0f) {
						totalAverageSpeed /= list.size();
					}
					fullStat.setAverageSpeed(formatAverageSpeed(Float.valueOf(totalAverageSpeed), ((Route) list.get(0)).getSpeedUnit(), context));
				} else {
					throw new NoSuchElementException();
				}
			}
			return fullStat;
		}

		// Case numbers used by formatDistance for each unit
		public abstract static class WhenMappings {
			public static final int[] $EnumSwitchMapping$0;

			static {
				// Sized by the enum's constant count; slots left at 0 match no case and fall to
				// the default branch in formatDistance.
				int[] mapping = new int[LocationService.SpeedUnit.values().length];
				// Each try guards one constant, so a constant absent from the enum at run time
				// (NoSuchFieldError) leaves only its own slot unset.
				try {
					mapping[LocationService.SpeedUnit.Foot.ordinal()] = 1;
				} catch (NoSuchFieldError e) {
				}
				try {
					mapping[LocationService.SpeedUnit.Meter.ordinal()] = 2;
				} catch (NoSuchFieldError e) {
				}
				try {
					mapping[LocationService.SpeedUnit.Kilometer.ordinal()] = 3;
				} catch (NoSuchFieldError e) {
				}
				try {
					mapping[LocationService.SpeedUnit.Mile.ordinal()] = 4;
				} catch (NoSuchFieldError e) {
				}
				try {
					mapping[LocationService.SpeedUnit.KMP.ordinal()] = 5;
				} catch (NoSuchFieldError e) {
				}
				$EnumSwitchMapping$0 = mapping;
			}
		}
	}
}
