package com.qihoo360.display.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {

	/**
	 * 現在の画面情報を取得
	 * 
	 * @param context
	 *            コンテキスト
	 * @return 画面情報
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {

		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(outMetrics);
		return outMetrics;
	}

	/**
	 * LCD密度を取得
	 * 
	 * @return LCD密度
	 */
	public static int getLcdDensity() {
		// This stays -1 if the class, method or call fails, or if the value is not an integer.
		int lcdDensity = -1;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", new Class[] {
					String.class, String.class });
			// get is static, so it is invoked without an instance (the constructor is private).
			// The default "0" means an unset property yields 0, which is distinct from the -1
			// returned when the lookup or parsing fails.
			Object result = get.invoke(null, new Object[] { "ro.sf.lcd_density", "0" });
			lcdDensity = Integer.parseInt(result.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lcdDensity;
	}

	/**
	 * 画面の論理密度を取得
	 * 
	 * @param context
	 *            コンテキスト
	 * @return 論理密度（160dpi で 1.0）
	 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 画面解像度から画面サイズ（インチ）を求める
	 * 
	 * @param widthPixels
	 *            横解像度
	 * @param heightPixels
	 *            縦解像度
	 * @param xdpi
	 *            X方向DPI
	 * @param ydpi
	 *            Y方向DPI
	 * @return 画面サイズ（インチ）
	 */
	public static double getDiagonalInches(int widthPixels, int heightPixels, float xdpi,
			float ydpi) {
		return computeDiagonal(widthPixels, heightPixels, xdpi, ydpi);
	}

	/**
	 * 画面解像度から画面サイズ（インチ）を求めるサブメソッド
	 * 
	 * @param widthPixels
	 *            横解像度
	 * @param heightPixels
	 *            縦解像度
	 * @param xdpi
	 *            X方向DPI
	 * @param ydpi
	 *            Y方向DPI
	 * @return 画面サイズ（インチ）
	 */
	private static double computeDiagonal(int widthPixels, int heightPixels, float xdpi,
			float ydpi) {

		// For example, 1080x1920 px at 480 dpi gives 2.25 by 4.0 inches, so the result is
		// sqrt(21.0625) ≈ 4.59 inches. A zero dpi makes the quotient infinite or NaN.
		float width = widthPixels / xdpi;
		float height = heightPixels / ydpi;
		return Math.sqrt(width * width + height * height);
	}
}
