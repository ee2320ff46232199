/*
 * Returns random values: a uniformly chosen constant of an enum class, or an int from a range.
 */
package com.easy.launcher.utils;

import java.util.Random;

public class RandomUtil {

	/**
	 * 随便拿一个enum里的值
	 * @param classes enum的类
	 */
	public static<T extends Enum<T>> T enumRandom(Class<T> classes) {
		T result = null;
		if(classes != null) {
			Random random = new Random();
			// An enum with no constants makes nextInt(0) throw IllegalArgumentException.
			int index = random.nextInt(classes.getEnumConstants().length);
			result = classes.getEnumConstants()[index];
		}
		return result;
	}
	
	/**两个数内随机数
	 */
	public static int randomInt(int a, int b) {
		Random random = new Random();
		int m = 0;
		if(a == b){
			return a;
		}else{
			if((b - a) < 0){
				int c;
				c = a; a = b; b = c;
			}			
			// The upper bound is exclusive, and the bounds are swapped first if reversed:
			// randomInt(5, 2) yields 2, 3 or 4.
			m = random.nextInt(b - a) + a;
		}		
		return (int)m;
	}
}
