/*
 * Copies a list of strings into a String array of the same length.
 */
package DaltaVio.Utils;

import java.util.ArrayList;

public class ArrayUtils
{
	public static String[] toStringArray(ArrayList<String> _alStrings)
	{
		// The array is presized to the list, so toArray fills and returns it; an empty list gives
		// a zero-length array.
		return _alStrings.toArray(new String[_alStrings.size()]);
	}
}
