/*
 * Answers yes/no questions by substring matching over in-memory text records. A question yields a
 * subject (a short name found by regex just before a known phrase) and a premise set (from the
 * first rule whose keyword it contains). The answer is affirmative if any record containing the
 * subject satisfies any premise alternative. The subject stays in mSubject between calls, so a
 * later question with no recognizable name reuses the earlier one.
 */
package com.norbevik.predicate;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataManager {
	private String mSubject; 
	/**
	 * group(1) captures the two or three characters directly before the phrase and is used as the
	 * subject's name.
	 */
	private static final Pattern sPattern[] = {
		Pattern.compile("(.{2,3})(喜欢女人)(.*)"),
		Pattern.compile("(.{2,3})(有工作|在上班)(.*)")
	};
	private  ArrayList<String> mObjects = new ArrayList<String>();
	private  ArrayList<String> mRules = new ArrayList<String>();
	
	/**
	 * Records are ';'-separated entries of the form kind-attribute-value. Rules have the form
	 * keywords:-premises, where ';' separates alternatives and ',' joins required terms.
	 */
	public DataManager(){
		//0 人
		mObjects.add("00000001;feature-name-王小明;feature-职业-IT;feature-公司-示例软件|;feature-职位-程序员;feature-邮箱-test@mail.example;feature-收入-5000;feature-电话号码-10000000000;"
				+ "feature-专业-计算机科学与技术;feature-学历-本科;feature-学位-学士;feature-大学-中国海洋大学;"
				+ "kindred-母亲-李丽|00000002;kindred-父亲-王强|00000003;kindred-妻子-张小丽|00000004;kindred-儿子-王东|00000005;kindred-女儿-王燕|00000006;"
				+ "owner-宠物-多多|00000008;feature-生日-1985.5.19;"
				+ "feature-年龄-27;feature-性别-男;isa-种族-人|00000001;like-运动-篮球;like-地方-山区;"
				+ "like-食物-西瓜;like-食物-苹果;like-食物-回锅肉;like-饮料-鲜橙多;like-衣服-T恤;like-游戏-极品飞车;like-游戏-捉迷藏;"
				+ "like-人-张小丽|00000004;like-人-妈妈|00000002;");
		
		//1 人
		mObjects.add("00000002;feature-name-李丽;feature-性别-女"); 
		
		//2 人
		mObjects.add("00000003;feature-name-王强;feature-性别-男");
		
		//3 人
		mObjects.add("00000004;feature-name-张小丽;feature-性别-女");
		
		//4 人
		mObjects.add("00000005;feature-name-王东;feature-性别-男");
		
		//规则: 关键词1;关键词2:-前提1,前提2;前提3,前提4
		mRules.add("在上班;有工作:-feature-职业,feature-公司");
		mRules.add("喜欢女人:-feature-性别-男,!feature-性生理-同性恋;feature-性别-女,feature-性生理-同性恋");
		mRules.add("");
	}
	
	private String getKeyWord(String text){
		String key = "feature-name-";
		
		for(int i=0; i<sPattern.length; ++i){
			Matcher matcher = sPattern[i].matcher(text);
			if(matcher.find()){
				return key+matcher.group(1);
			}
		}
		return null;
	}
	
	/**
	 * The first rule in list order with any keyword in the text wins. The empty rule splits to one
	 * element and is skipped.
	 */
	private String getPremise(String text){
		for(String rule:mRules){
			String[] keyAndPremise =  rule.split(":-");
			// 跳过没有前提部分的规则
			if(keyAndPremise.length < 2){
				continue;
			}
			String[] keyWords = keyAndPremise[0].split(";");
			for(int i=0; i<keyWords.length; ++i){
				if(text.contains(keyWords[i])){
					return keyAndPremise[1];
				}
			}
		}
		return null;
	}
	
	/**
	 * A term with '!' at index 0 must be absent from the record, and a term without '!' must be
	 * present. A term with '!' anywhere else passes unchecked.
	 */
	private boolean matchAnd(String person, String premise){
		String[] orPremises = premise.split(",");
		for(String onePremise:orPremises){
			if(onePremise.indexOf("!")<0 && !person.contains(onePremise)){
				return false;
			}else if(onePremise.indexOf("!")==0 &&  person.contains(onePremise.substring(1))){
				// 以!开头的前提表示否定
				return false;
			}
		}
		return true;
	}
	
	void addObject(String person){
		mObjects.add(person);
	}
	
	void addRule(String rule){
		mRules.add(rule);
	}
	/**
	 * Example: under the work rule, a record holding the subject's name and both a feature-职业 and
	 * a feature-公司 entry gives the affirmative answer. Matching is by substring, so a subject name
	 * also matches any longer name that starts with it.
	 */
	String  getAnswer(String question){
		String answer = "不是的";
		String premise = getPremise(question);
		String keyWord = getKeyWord(question);
		if(keyWord != null && !keyWord.equals("")){
			mSubject = keyWord;
		}
		if(null != premise && null != mSubject){
			String[] premises = premise.split(";");
			for(String aPremise:premises){
				for(String person: mObjects){
					if(person.contains(mSubject) && matchAnd(person, aPremise)){
						answer = "是的";
						break;
					}
				}
			}
		}else{
			return "不是的";
		}
		return answer;
	}
	
	
}
