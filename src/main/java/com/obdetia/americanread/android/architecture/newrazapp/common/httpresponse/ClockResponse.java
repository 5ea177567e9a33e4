/*
 * Holds a clock-in status: three int flags, one time string and the inherited nullable resultCode,
 * with getters and setters that copy values without checks.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ClockResponse extends BaseResponse {
	/**
	 * 添加一个类型，自己设定，等于1则是签到打卡了，等于0则没有，如果有打卡直接获取预订奖励code
	 */
	private int isClock;// 当天打卡 有（1） 无（0）
	private int isClockPrize;// 当天打卡领预订奖励 有（1） 无（0）
	/**
	 * Each flag is a primitive int, so a flag the source leaves out reads as 0, the same as an
	 * explicit 0.
	 */
	private int isHasClock;// 是否有定时打卡，有（1） 无（0）
	/**
	 * Kept as text; parsing it into a time is left to callers.
	 */
	private String clock_time;// 打卡时间

	public String getClock_time() {
		return clock_time;
	}

	public int getIsClock() {
		return isClock;
	}

	public int getIsClockPrize() {
		return isClockPrize;
	}

	public int getIsHasClock() {
		return isHasClock;
	}

	public void setClock_time(String clock_time) {
		this.clock_time = clock_time;
	}

	public void setIsClock(int isClock) {
		this.isClock = isClock;
	}

	public void setIsClockPrize(int isClockPrize) {
		this.isClockPrize = isClockPrize;
	}

	public void setIsHasClock(int isHasClock) {
		this.isHasClock = isHasClock;
	}

}
