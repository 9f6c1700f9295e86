/*
 * Static conversion and string helpers: lenient number parsing that falls back to 0, HALF_UP
 * decimal formatting, joining and splitting on a separator, literal substring replacement, list
 * and array conversion, and removal of punctuation.
 */
package com.drabera.sdk.core.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtils {

	public static double toDouble(Object data){
		// A null argument becomes the text "null", which fails to parse, so null and any
		// non-numeric input return 0; surrounding whitespace is tolerated.
		double res = 0;
		try {
			res = Double.valueOf(String.valueOf(data));
		} catch (NumberFormatException e) {
			return 0;
		}
		return res;
	}

	/**
	 * 将String对象转成<b>int</b>类型
	 */
	public static int toInt(Object data) {
		// Integer.valueOf accepts only a plain decimal integer, so "12.5" or " 7" return 0 rather
		// than a truncated value.
		int res = 0;
		try {
			res = Integer.valueOf(String.valueOf(data));
		} catch (NumberFormatException e) {
			return 0;
		}
		return res;
	}

	/**
	 * 将Boolean 转成0,1 类型.(用于"布尔"和"标记"字段之间的转换).
	 * @return 1:true ; 0:false ; 0:其他
	 */
	public static int transeBoolToInt (Boolean data) {
		if ( data == null ) {
			return 0;
		} else {
			return data ? 1 : 0;
		}
	}

	/**
	 * 将<b>BigDecimal</b>按指定精度四舍五入
	 * 
	 * @param data
	 *            要转的BigDecimal
	 */
	public static BigDecimal formatBigDecimal(BigDecimal data, int newScale) {
		// HALF_UP rounds ties away from zero: 2.345 at scale 2 gives 2.35, and -2.345 gives -2.35.
		return data.setScale(newScale, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 将"数值"转成<b>小数点后两位</b>的字符串类型
	 */
	public static String formatToTwoDecimal(Object data) {
		return format(data, 2);
	}

	/**
	 * 将"数值"转成<b>指定位数的小数</b>的字符串类型,多余部分四舍五入
	 * 
	 * @param data
	 *            要格式化的数字
	 * @param newScale
	 *            新的精度
	 */
	public static String format(Object data, int newScale) {
		// The value's toString must be a valid decimal, otherwise NumberFormatException
		// propagates; format(1, 2) returns "1.00".
		return formatBigDecimal(new BigDecimal(data.toString()), newScale)
				.toString();
	}

	/**
	 * 字符串按照指定分隔符拼接
	 */
	public static String combinationString(String[] strings, String separtor) {
		StringBuffer sb = new StringBuffer();
		// Null or empty input yields an empty string; ["a","b","c"] with "," gives "a,b,c".
		if (strings != null && strings.length > 0) {
			sb.append(strings[0]);
			if (strings.length > 1) {
				for (int i=1; i<strings.length; i++) {
					sb.append(separtor).append(strings[i]);
				}
			}

		}
		return sb.toString();
	}
	
	/**
	 * 整数按照指定分隔符拼接
	 */
	public static String combinationString(Integer[] strings, String separtor) {
		// Each element is converted with toString, so the array and every element must be
		// non-null.
		String[] strs = new String[strings.length];
		for (int i = 0; i < strs.length; i++) {
			strs[i] = strings[i].toString();
		}
		return combinationString(strs, separtor);
	}

	/**
	 * 分隔字符串.
	 * @return 失败返回空数组, 成功返回相应分割后的数组.
	 */
	public static String[] resolveString ( String value, String spearator) {
		if ( !TextUtils.isEmpty(value)) {
			// The separator is a regular expression and trailing empty pieces are dropped, so
			// "a,b,," with "," gives ["a","b"].
			return value.split(spearator);
		}
		return new String[0];
	}

	/**
	 * 分隔字符串并转换为Integer数组
	 */
	public static Integer[] resolveStringToInteger(String value,String spearator) {
		String[] resultStr = resolveString(value, spearator);
		Integer[] result =  new Integer[resultStr.length];
		for (int i=0;i<result.length;i++) {
			// A piece that is not a plain integer makes Integer.valueOf throw
			// NumberFormatException.
			result[i] = Integer.valueOf(resultStr[i]);
		}
		return result;
	}

	/**
	 * 替换字符串
	 * @return 返回替换后的新字串
	 */
	public static String findAndreplaceString ( String oldValue, String find, String replace ) {
		return oldValue.contains(find) ? oldValue.replace(find, replace) : oldValue;
	}

	/**
	 * 关键字替换为空字符 .
	 * @return 返回关键字替换为""后的新字串
	 */
	public static String findAndDelete ( String oldValue, String find) {
		return oldValue.contains(find) ? oldValue.replace(find, "") : oldValue;
	}

	/**
	 * List&lt;String&gt;转换为String[]
	 */
	public static String[] toArray (List<String> values) {
		String[] result;
		if ( null == values || values.isEmpty()) {
			result = new String[0];
		} else {
			result = new String[values.size()];
			values.toArray(result);
		}
		return result;
	}

	/**
	 * 泛型数组转换为List
	 */
	public static<T> List<T> toList (T[] vs) {
		// The returned list is fixed-size and backed by vs, so writes reach the array and add or
		// remove throws.
		return Arrays.asList(vs);
	}

	/**
	 * 去除标点及特殊符号
	 */
	public static String getRegular(String value) {
		if (TextUtils.isEmpty(value)){
			return value;
		}
		// The class covers ASCII and full-width punctuation plus space and underscore; every match
		// is removed before trimming, so "a b!c" becomes "abc".
		String regEx = "[`_ ~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
		Pattern ps = Pattern.compile(regEx);
		Matcher ms = ps.matcher(value);
		return ms.replaceAll("").trim();
	}

}
