/*
 * Converts between epoch-millisecond timestamps and formatted date strings, and turns a past
 * timestamp into a short relative label: just now, minutes, hours or days ago, yesterday with a
 * clock time, or a plain date. Formatters use the device's default time zone, except the
 * yyyy/MM/dd fallback in twoDateDistance(long), which is fixed at GMT+08:00. The relative-label
 * methods use isYeaterday, isSameDate and getDateToString2 to find the calendar-day boundaries
 * they compare against.
 */
package com.obveren.meida.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * isToday compares dates through DATE_FULL, which holds year, month and day only, so two times
	 * on the same local calendar day give equal strings.
	 */
	public final static String DATE_FULL = "yyyy年MM月dd日";
	public final static String DATE_FULL1 = "yyyy-MM-dd";
	public final static String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";
	public final static String DATE_FULL_STR2 = "yyyy-MM-dd HH:mm";
	public final static String DATE_FULL_STR3 = "yyyy/MM/dd HH:mm";
	public final static String DATE_FULL_STR4 = "MM/dd HH:mm";
	public final static String DATE_HH_MM = "HH:mm";

	/**
	 * Each method that uses this field assigns a fresh SimpleDateFormat with its own pattern right
	 * before formatting or parsing.
	 */
	private static SimpleDateFormat sf = null;

	/* 将字符串转为时间戳 */
	public static long getStringToDate(String time, String parseString) {
		sf = new SimpleDateFormat(parseString);
		Date date = null;
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			// A string that does not match the pattern surfaces as an unchecked
			// IllegalArgumentException wrapping the ParseException, so a null date is never
			// returned.
			throw new IllegalArgumentException(e);
		}
		return date.getTime();
	}

	/* 将长整型数字转换为日期格式的字符串 */
	public static String getDateToString(long time) {
		sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(time);
	}

	/* 将秒级时间戳字符串转换为日期格式的字符串 */
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		// The input is in seconds, so multiplying by 1000 gives the milliseconds Date expects; a
		// non-numeric string makes Long.valueOf throw NumberFormatException.
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}

	public static String getDateToString2(long time) {
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(time);
	}

	/* 将长整型数字转换为日期格式的字符串 */
	public static String getDateToString3(long time) {
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(time);
	}

	/* 将长整型数字转换为日期格式的字符串 */
	public static String getDateToString4(long time) {
		sf = new SimpleDateFormat("MM/dd HH:mm");
		return sf.format(time);
	}

	// 超过10天显示为yyyy/MM/dd
	public static String twoDateDistance(long startDate) {
		Date endDate = Calendar.getInstance().getTime();

		String s = null;

		// A start time of zero yields null instead of a label.
		if (startDate == 0 || endDate == null) {
			return null;
		}
		// A start time in the future makes this negative; isYeaterday then reports today, so it
		// falls into the just-now tier.
		long timeLong = endDate.getTime() - startDate;

		// 先判断是否为昨天

		int status = isYeaterday(startDate, null); // -1今天，0昨天，1昨天之前

		// The calendar-day check wins over the elapsed-time tiers, so a time from late yesterday
		// shows as yesterday with its clock time even if only minutes have passed.
		if (status == 0) {
			Date sDate = new Date(startDate);
			int hour = sDate.getHours();
			int min = sDate.getMinutes();
			// Minutes are zero-padded but the hour is not, e.g. 9:05 gives "9:05".
			String sMin = String.valueOf(min);
			if (sMin.length() == 1) {
				sMin = "0" + sMin;
			}
			s = "昨天 " + hour + ":" + sMin;

		} else if (timeLong < 60 * 1000) {

			s = "刚刚";
		} else if (timeLong < 60 * 60 * 1000) {

			// Integer division floors, e.g. 150000 ms gives 2 minutes.
			timeLong = timeLong / 1000 / 60;

			s = timeLong + "分钟前";

		} else if (timeLong < 24 * 60 * 60 * 1000) {
			timeLong = timeLong / 1000 / 60 / 60;
			s = timeLong + "小时前";
		} else if (timeLong < 10 * 24 * 60 * 60 * 1000) {
			// Days are floored and then incremented, e.g. 36 hours floors to 1 and shows as 2 days
			// ago; the 864,000,000 ms bound still fits in an int.
			timeLong = timeLong / 1000 / 60 / 60 / 24;
			s = (timeLong + 1) + "天前";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
			s = sdf.format(startDate);
		}
		return s;
	}

	// 判断是否为昨天-1今天，0昨天，1昨天之前
	public static int isYeaterday(long oldTime, Date newTime) {
		// Finds local midnight of newTime by formatting to yyyy-MM-dd and parsing back, then
		// compares oldTime with it: at or after midnight gives -1, within the 24 hours before
		// gives 0, older gives 1.
		if (newTime == null)
			newTime = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(newTime);
		Date today = null;
		try {
			today = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if ((today.getTime() - oldTime) > 0
				&& ((today.getTime() - oldTime) <= 1 * 24 * 3600 * 1000)) {
			return 0;
		} else if ((today.getTime() - oldTime) <= 0) { // 至少是今天
			return -1;
		}
		return 1;
	}

	/**
	 * 判斷兩個日期是否是同一天
	 *
	 * @param date1
	 * @param date2
	 * @return true -- 同一天 <br>
	 *         false -- 不同一天
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		// Compares year, month and day of month in the default time zone, stopping once a field
		// differs.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
		return isSameDate;
	}

	// 传入毫秒时间戳，返回相对当前时间的描述
	public static String twoDateDistance(String create_time) {
		// showTime starts empty and is returned as is when no branch below matches.
		String showTime = "";

		// The input is milliseconds as a decimal string; a non-numeric value throws
		// NumberFormatException.
		Long sendTime = Long.parseLong(create_time);
		String time = DateUtils.getDateToString2(sendTime);
		LoggerUtils.e("消费时间：" + time);
		// 把发送的时间转换为 年月日时间格式
		String sendTimeToString = DateUtils.getDateToString2(sendTime);
		// The yyyy-MM-dd HH:mm:ss text has fixed positions: 0-4 year, 5-7 month, 8-10 day, 5-10
		// month and day, 11-16 hour and minute.
		String sendYear = sendTimeToString.substring(0, 4);
		String sendMonth = sendTimeToString.substring(5, 10);
		String sendMonth_M = sendTimeToString.substring(5, 7);
		String sendMonth_D = sendTimeToString.substring(8, 10);
		String sendHour = sendTimeToString.substring(11, 16);

		// 获取当前的时间
		long nowTime = System.currentTimeMillis();
		String nowTimeToString = DateUtils.getDateToString2(nowTime);
		String nowYear = nowTimeToString.substring(0, 4);
		String nowMonth_M = nowTimeToString.substring(5, 7);
		String nowMonth_D = nowTimeToString.substring(8, 10);

		// 获取相距时间的秒数
		int timeCha = (int) ((nowTime - sendTime) / 1000);

		//获取日历中的天数时间差
		Date date_send = new Date(sendTime);
		Date date_now = new Date(nowTime);
		boolean sameDate = isSameDate(date_send, date_now);
		
		int day_cha=0;
		
		//获取相差天数
		day_cha = Integer.parseInt(nowMonth_D)-Integer.parseInt(sendMonth_D);

		// A time in another month or year skips the relative tiers and shows year plus MM-dd.
		if (nowYear.equalsIgnoreCase(sendYear) && nowMonth_M.equalsIgnoreCase(sendMonth_M)) {
			// Yesterday needs all three: under 24 hours elapsed, a different calendar day, and a
			// day-of-month difference of exactly one.
			if (timeCha < 1 * 24 * 60 * 60 && !sameDate&&day_cha==1) { // 相差一天以内
				showTime = "昨天" + sendHour;
			} else if (timeCha < 60&&sameDate) {
				showTime = "刚刚";
			} else if (timeCha < 60 * 60&&sameDate) {
				int time_minute = 60 * 60 - timeCha;
				// 换算成分钟
				int time_minute2 = time_minute / 60;
				// Example with 150 seconds elapsed: 3450 / 60 is 57, and 60 - 57 - 1 gives 2
				// minutes.
				showTime = (60 - time_minute2 - 1) + "分钟前";
			} else if (timeCha < 24 * 60 * 60&&sameDate) {
				int time_hour = 24 * 60 * 60 - timeCha;
				// 换算成小时
				int time_hour2 = time_hour / (60 * 60);
				// Example with 5400 seconds: 81000 / 3600 is 22, and 24 - 22 - 1 gives 1 hour.
				showTime = (24 - time_hour2 - 1) + "小时前";
			} else if (timeCha > (1 * 24 * 60 * 60) && timeCha < (10 * 24 * 60 * 60)) {
				//两天内，不满1天（24小时）的，显示为昨天(时间)
				if(timeCha<(2 * 24 * 60 * 60)&&day_cha==1){
					showTime = "昨天" + sendHour;
				}
				// 两天或两天以上
				else if(timeCha<(2 * 24 * 60 * 60)&&day_cha!=1){
					showTime = day_cha + "天前";
				}else if (timeCha > (2 * 24 * 60 * 60) && timeCha < (10 * 24 * 60 * 60)) {
					showTime = day_cha + "天前";
				}
			} else if (timeCha > (10 * 24 * 60 * 60)) {
				showTime = sendYear + "-" + sendMonth;
			}
		} else {
			showTime = sendYear + "-" + sendMonth;
		}

		return showTime;
	}

	// 判断两次消息发送间隔是否大于5分钟
	public static boolean isFiveMinDistance(String nowTime, String previousTime) {
		boolean isFive = true;
		// 毫秒
		long now_time = Long.parseLong(nowTime + "000");
		long previous_time = Long.parseLong(previousTime + "000");
		// 相差的秒数
		int timeCha = (int) ((now_time - previous_time) / 1000);
		if (timeCha > 5 * 60) {
			isFive = true;
		} else if (timeCha <= 5 * 60) {
			isFive = false;
		}
		return isFive;
	}

	// 判断是否是当天
	public static boolean isToday(String sdate) {
		boolean b = false;
		Date today = new Date();
		// sdate is milliseconds; a null sdate returns false without formatting.
		if (sdate != null) {
			// 系统当前时间
			String nowDate = getDateToString4(today.getTime(), DATE_FULL);
			// 传进来的时间
			String timeDate = getDateToString4(Long.parseLong(sdate),DATE_FULL);
			if (nowDate.equalsIgnoreCase(timeDate)) { // 今天
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	/**
	 * Formats with any caller-given pattern; isToday calls it with DATE_FULL.
	 */
	public static String getDateToString4(long time, String toDate) {
		sf = new SimpleDateFormat(toDate);
		return sf.format(time);
	}
}
