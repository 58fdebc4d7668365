/*
 * Extends BaseBean with a set of scores: nine Float values and a Long ranking. All are boxed, so
 * each stays null until set, and reading one into a float or long unboxes it and throws
 * NullPointerException if it is null. toString lists all ten fields in declaration order, so a
 * missing value prints as null rather than 0.
 */
package com.velvevel.lovemath.bean;

public class SynthesizeBean extends BaseBean {

	private Float accuracy;
	private Float assiduous;
	private Float complete;
	private Float excellence;
	private Float learned;
	private Float luck;
	private Float potential;
	/**
	 * The only Long field; its getter and setter use Long, so assigning a Float score to it does
	 * not compile.
	 */
	private Long ranking;
	private Float score;
	private Float strength;
	public Float getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(Float accuracy) {
		this.accuracy = accuracy;
	}
	public Float getAssiduous() {
		return assiduous;
	}
	public void setAssiduous(Float assiduous) {
		this.assiduous = assiduous;
	}
	public Float getComplete() {
		return complete;
	}
	public void setComplete(Float complete) {
		this.complete = complete;
	}
	public Float getExcellence() {
		return excellence;
	}
	public void setExcellence(Float excellence) {
		this.excellence = excellence;
	}
	public Float getLearned() {
		return learned;
	}
	public void setLearned(Float learned) {
		this.learned = learned;
	}
	public Float getLuck() {
		return luck;
	}
	public void setLuck(Float luck) {
		this.luck = luck;
	}
	public Float getPotential() {
		return potential;
	}
	public void setPotential(Float potential) {
		this.potential = potential;
	}
	public Long getRanking() {
		return ranking;
	}
	public void setRanking(Long ranking) {
		this.ranking = ranking;
	}
	public Float getScore() {
		return score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
	public Float getStrength() {
		return strength;
	}
	public void setStrength(Float strength) {
		this.strength = strength;
	}
	@Override
	public String toString() {
		return "SynthesizeBean [accuracy=" + accuracy + ", assiduous=" + assiduous + ", complete=" + complete
				+ ", excellence=" + excellence + ", learned=" + learned + ", luck=" + luck + ", potential=" + potential
				+ ", ranking=" + ranking + ", score=" + score + ", strength=" + strength + "]";
	}

}
