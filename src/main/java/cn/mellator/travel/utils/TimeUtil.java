/*
 * Date helpers built on SimpleDateFormat with the default locale and time zone: formatting
 * millisecond times, mapping a time to a Monday-first weekday number, parsing a compact date-time
 * string, and classifying a date against midnight of a reference day.
 */
package cn.mellator.travel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换的统一类
 */
public class TimeUtil {

	/**
	 * 转换时间显示
	 */
	public static String getDateTimeFromDay(long sumMillisecond) {
		SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(sumMillisecond);
		return format1.format(date);
	}

	/**
	 * 获取指定格式的日期时间显示
	 *
	 * @param sumMillisecond 时间
	 * @param type 自定义样式
	 * @return 转换后的时间
	 */
	public static String getFormatDate(long sumMillisecond, String type) {
		SimpleDateFormat format1 = new SimpleDateFormat(type);
		Date date = new Date(sumMillisecond);
		return format1.format(date);
	}

	/**
	 * 获取星期天数
	 * @param time 传入的时间
	 */
	public static String getWeekDay(long time){
		String weekDay="";
		Date date=new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar uses 1 for Sunday through 7 for Saturday; this maps Monday to "1" and Sunday to
		// "7", so Wednesday (4) gives "3".
		switch (cal.get(Calendar.DAY_OF_WEEK)){
			/**
			 * Note:周日是该周的第一天,减1是为了从周一开始计数.
			 */
			case 1:{
				weekDay="7";
			}
			break;
			case 2:{
				weekDay="1";
			}
			break;
			case 3:{
				weekDay="2";
			}
			break;
			case 4:{
				weekDay="3";
			}
			break;
			case 5:{
				weekDay="4";
			}
			break;
			case 6:{
				weekDay="5";
			}
			break;
			case 7:{
				weekDay="6";
			}
			break;
		}
		return weekDay;
	}

	/**
	 * 转换长整型时间
	 */
	public static Long timeStrToSecond(String timeStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH:mm:ss");
		// Despite the name, the result is epoch milliseconds; -1 is returned when parsing fails.
		// The date digits are followed directly by the time, with no separator.
		long second = -1;
		try {
			Date date = format.parse(timeStr);
			second = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return second;
	}

	/**
	 * 判断是否是昨天 0：是  -1：比传入时间大  1：比传入时间小
	 */
	public static int isYesterday(Date date, Date nowTime) {
		Date dateTime = null;
		if (nowTime == null) {
			dateTime = new Date();
		}else {
			dateTime = nowTime;
		}
		// Formatting and then re-parsing with a day-only pattern cuts nowTime down to midnight of
		// its day. Dates from the previous midnight up to just before today's midnight give 0,
		// dates at or after today's midnight give -1, and older dates give 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String format = sdf.format(dateTime);
		Date nowDate = null;
		try {
			nowDate = sdf.parse(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 昨天 86400000=24*60*60*1000 一天
		if ((nowDate.getTime() - date.getTime()) > 0
				&& (nowDate.getTime() - date.getTime()) <= 86400000) {
			return 0;
		} else if ((nowDate.getTime() - date.getTime()) <= 0) {
			return -1;
		}
		else {
			return 1;
		}
	}
}
