/*
 * Holds three static flags for a user's reply: whether it was given, its boolean value, and
 * whether it was cancelled. Every caller in the process shares the same values.
 */
package com.lanriro.batterybooster.userreply;

public class UserAction {
	private static boolean answered;
	private static boolean answer;
	private static boolean cancelled;
	
	public static boolean isAnswered() {
		return answered;
	}
	public static void setAnswered(boolean answered) {
		UserAction.answered = answered;
	}
	public static boolean isAnswer() {
		return answer;
	}
	public static void setAnswer(boolean answer) {
		UserAction.answer = answer;
	}
	public static boolean isCancelled() {
		return cancelled;
	}
	public static void setCancelled(boolean cancelled) {
		UserAction.cancelled = cancelled;
	}
}
