/*
 * Static helpers, mostly for fixed-size char arrays whose text ends at the first '\0', or at the
 * array's end if there is none. Copies stop when the destination is full and never grow it.
 * charsToString, compareChars and parseInt read only up to that end. The rest wrap colour, clock
 * and random calls.
 */
package evrevan.alice.main;

import android.graphics.Color;
import android.view.animation.AnimationUtils;

import com.sollenor.debug.Logger;

import java.util.Random;

public final class MainUtils {

	static Random random = null;
	
	public static int makeColor(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}
	
	public static int compareChars(char[] a, String b) {
		return compareChars(a, b.toCharArray());
	}
	
	public static int compareChars(char[] a, char[] b) {
		return MainUtils.charsToString(a).compareTo(MainUtils.charsToString(b));
	}
	
	public static long currentMillis() {
		return System.currentTimeMillis(); 
	}
	
	/**
	 * The generator is seeded from the animation clock on first use and reused afterwards. Java's
	 * % keeps the sign of nextLong, so with limit 9 the result lies between -9 and 9.
	 */
	public static long randomLong(long limit) {
		if(random == null) {
			random = new Random(AnimationUtils.currentAnimationTimeMillis());
		}
		return random.nextLong()%(1 + limit);
		
	}
	
	public static void clearChars(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			chars[i] = '\0';
		}
	}
	
	/**
	 * The buffer is cleared first so no tail of older text survives. Output longer than the buffer
	 * is cut off, and output that fills it exactly leaves no '\0'.
	 */
	public static void formatInto(char[] buffer, String format, Object... args) {
		String s = String.format(format, args);
		
		MainUtils.clearChars(buffer);
		MainUtils.copyString(buffer, s);
	}
	
	public static void clearAll(char[][] chars) {
		for(int i = 0; i < chars.length; i++) {
			MainUtils.clearChars(chars[i]);
		}
	}
	
	public static int shadowColor() {
		return Color.argb(128, 0, 0, 0);
	}
	
	public static String charsToString(char[] src) {
		return new String(src, 0, findNullIndex(src));
	}
	
	public static void copyString(char[] dst, String src) {
		for(int i = 0; i < src.length(); i++) {
			if(dst.length > i) {
				dst[i] = src.charAt(i);
			} else {
				break;
			}
		}
	}
	
	public static void copyChars(char[] dst, char[] src) {
		for(int i = 0; i < src.length; i++) {
			if(dst.length > i) {
				dst[i] = src[i];
				if(src[i] == '\0'){
					break;
				}
			} else {
				break;
			}
		}
	}
	
	/**
	 * Returns 0 after logging the exception message when the text is not a valid integer.
	 */
	public static int parseInt(char[] chars) {
		int ret = 0;
		try {
			ret = Integer.parseInt(new String(chars, 0, findNullIndex(chars)));
		} catch (Exception e) {
			Logger.info(e.getMessage());
		}
		return ret;
	}
	
	private static int findNullIndex(char[] src) {
		int i = 0;
		for(i = 0; i < src.length; i++)
		{
			if(src[i] == '\0'){
				break;
			}
		}
		return i;
	}
}
