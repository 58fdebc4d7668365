package com.velvevel.lovemath.util;

/**
 * Debug print
 * 
 */
public class Debug {

	/**
	 * This is off by default and is one static switch for the whole process, so any caller's
	 * setDEBUG affects everyone.
	 */
	private static boolean DEBUG = false;

	private Debug() {
	}

	/**
	 * 设置是否开启调试模式.默认关闭
	 * 
	 * @param isDebug
	 *            boolean
	 */
	public static void setDEBUG(boolean isDebug) {
		DEBUG = isDebug;
	}

	/**
	 * 返回调试模式
	 * 
	 * @return boolean
	 */
	public static boolean isDEBUG() {
		return DEBUG;
	}

	/**
	 * 调用该方法可以取代System.out.println()方法,打印结束会自动换行。 注意:因为有进行调试模式判断,所以避免了每次写判断。
	 * 如果系统开启调试模式,则输出内容
	 * 
	 * @param message
	 *            Object...
	 */
	public static void print(Object... message) {
		// Arguments are written with no separator, then one newline: print("a", 1) gives "a1".
		if (DEBUG) {
			for (Object obj : message) {
				System.out.print(obj);
			}
			System.out.println();
		}
	}

	/**
	 * 调用该方法可以取代System.out.println()方法,打印结束会自动换行。 注意:因为有进行条件关闭判断,所以不用写条件判断.
	 * 如果条件成立,并且开启调试模式,则输出内容
	 * 
	 * @param shouldShow
	 *            boolean
	 * @param message
	 *            Object...
	 */
	public static void print(boolean shouldShow, Object... message) {
		// Output needs both shouldShow and DEBUG to be true.
		if (shouldShow) {
			print(message);
		}
	}

	/**
	 * 调用该方法可以取代System.out.println()方法. <br>
	 * 调用该方法时,打印要输出的对象后,因为使用println()方法所以会自动换行。 <br>
	 * 注意:因为有进行调试模式判断,所以避免了每次写判断。 <br>
	 * 如果系统开启调试模式,则输出内容
	 * 
	 * @param message
	 *            Object...
	 */
	public static void println(Object... message) {
		// Unlike print, each argument gets its own line.
		if (DEBUG) {
			for (Object obj : message) {
				System.out.println(obj);
			}
		}
	}

	/**
	 * 调用该方法可以取代System.out.println()方法,每个对象打印后会自动换行。 注意:因为有进行条件关闭判断,所以不用写条件判断.
	 * 如果条件成立,并且开启调试模式,则输出内容
	 * 
	 * @param shouldShow
	 *            boolean
	 * @param message
	 *            Object...
	 */
	public static void println(boolean shouldShow, Object... message) {
		if (shouldShow) {
			println(message);
		}
	}

	/**
	 * 调用该方法可以取代ex.printStackTrace()方法. <br>
	 * 注意:因为有进行调试模式判断,所以避免了每次写判断。 <br>
	 * 如果系统开启调试模式,则输出内容
	 * 
	 * @param es
	 *            Exception...
	 */
	public static void print(Exception... es) {
		// A null element in es throws NullPointerException here.
		if (DEBUG) {
			for (Exception e : es) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 调用该方法可以取代ex.printStackTrace()方法. 注意:因为有进行条件关闭判断,所以不用写条件判断.
	 * 如果条件成立,并且开启调试模式,则输出内容
	 * 
	 * @param shouldShow
	 *            boolean
	 * @param es
	 *            Exception...
	 */
	public static void print(boolean shouldShow, Exception... es) {
		// Passing Exception arguments picks this overload rather than print(boolean, Object...).
		if (shouldShow) {
			print(es);
		}
	}
}
