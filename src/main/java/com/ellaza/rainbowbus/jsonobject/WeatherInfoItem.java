package com.ellaza.rainbowbus.jsonobject;

/**
 * The weather of yesterday, today and tomorrow, with the answer's code and message.
 */
public class WeatherInfoItem {

	private String code;
	private String msg;
	private String yesterday;
	private String today;
	private String tomorrow;
	private String yesterdayWeather;
	private String todayWeather;
	private String tomorrowWeather;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getYesterday() {
		return yesterday;
	}

	public void setYesterday(String yesterday) {
		this.yesterday = yesterday;
	}

	public String getToday() {
		return today;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(String tomorrow) {
		this.tomorrow = tomorrow;
	}

	public String getYesterdayWeather() {
		return yesterdayWeather;
	}

	public void setYesterdayWeather(String yesterdayWeather) {
		this.yesterdayWeather = yesterdayWeather;
	}

	public String getTodayWeather() {
		return todayWeather;
	}

	public void setTodayWeather(String todayWeather) {
		this.todayWeather = todayWeather;
	}

	public String getTomorrowWeather() {
		return tomorrowWeather;
	}

	public void setTomorrowWeather(String tomorrowWeather) {
		this.tomorrowWeather = tomorrowWeather;
	}
}
