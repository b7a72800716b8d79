/*
 * Holds one scene's score: its page number, the count of correctly answered questions and the
 * total question count, all plain int fields read and written through getters and setters.
 */
package kr.co.welrirex.playercore.data;

public class SceneCorrectMessage {
	private int ScenePage; //Scene 순번
	private int CorrectAnswerCnt; //맞힌갯수
	private int TotalQuestionCnt; //문제갯수
	
	public int getScenePage() {
		return ScenePage;
	}
	public void setScenePage(int scenePage) {
		ScenePage = scenePage;
	}
	public int getCorrectAnswerCnt() {
		return CorrectAnswerCnt;
	}
	public void setCorrectAnswerCnt(int correctAnswerCnt) {
		CorrectAnswerCnt = correctAnswerCnt;
	}
	public int getTotalQuestionCnt() {
		return TotalQuestionCnt;
	}
	public void setTotalQuestionCnt(int totalQuestionCnt) {
		TotalQuestionCnt = totalQuestionCnt;
	}
	
}
