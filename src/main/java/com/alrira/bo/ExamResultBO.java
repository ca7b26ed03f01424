/*
 * Pairs one question with the stored answer and the chosen answer, plus a flag for whether the
 * choice counted as right. Values go in and out through plain setters and getters.
 */
package com.alrira.bo;

/**
 * Holds one answered question of an exam.
 */
public class ExamResultBO {

	private String correctAnswer;
	private String question;
	private String selectedAnswer;
	/**
	 * Stored on its own and not computed from correctAnswer and selectedAnswer, so the flag and
	 * the two strings agree only if the caller sets them to agree.
	 */
	private boolean correct;

	public String getCorrectAnswer() {
		return correctAnswer;
	}
	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getSelectedAnswer() {
		return selectedAnswer;
	}
	public void setSelectedAnswer(String selectedAnswer) {
		this.selectedAnswer = selectedAnswer;
	}
	public boolean isCorrect() {
		return correct;
	}
	public void setCorrect(boolean correct) {
		this.correct = correct;
	}
}
