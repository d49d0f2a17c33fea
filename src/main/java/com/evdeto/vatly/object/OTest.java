/*
 * Pairs one question with its answer list and finds the correct answer.
 */
package com.evdeto.vatly.object;

import java.io.Serializable;
import java.util.ArrayList;

public class OTest implements Serializable {
	
	private OQuestion question;
	private ArrayList<OAnswer> answers;

	public OTest() {

	}

	public OTest(OQuestion question, ArrayList<OAnswer> answers) {
		this.question = question;
		this.answers = answers;
	}

	public void setQuestion(OQuestion question) {
		this.question = question;
	}

	public void setAnswers(ArrayList<OAnswer> answers) {
		this.answers = answers;
	}

	public OQuestion getQuestion() {
		return question;
	}

	public ArrayList<OAnswer> getAnswers() {
		return answers;
	}
	
	/**
	 * Scans answers in list order and returns the first whose getIstrue() is 1, or null if none
	 * match or the list is empty; answers must be set first.
	 */
	public OAnswer getCorrectAnswer() {
		for (int i = 0; i < answers.size(); i++) {
			if(answers.get(i).getIstrue() == 1) {
				return answers.get(i);
			}
		}
		return null;
	}

}
