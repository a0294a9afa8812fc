/*
 * Maps integer type codes to shared operator instances and returns the result of calling the
 * operator registered for a code. The static initializers fill the map once at class load, with
 * one instance each for codes 0, 1, 100, 101, 200 and 300. The same instance serves every later
 * call for its code. An unregistered code returns null without calling anything.
 */
package com.norbevik.operator;

import com.norbevik.author.OperatorDecode;
import com.norbevik.author.OperatorEncrypt;
import com.norbevik.covert.OperatorDateConvert;
import com.norbevik.extractor.OperatorDateExtractor;
import com.norbevik.extractor.OperatorDigitExtractor;
import com.norbevik.predicate.OperatorRatiocination;

import java.util.HashMap;

public class OperatorServer {
	private static HashMap<Integer,IOperator> mOperatorMap = new HashMap<Integer, IOperator>();
	
	public static final int RATIOCINATION_ANSWER = 300; 
	static{
		mOperatorMap.put(RATIOCINATION_ANSWER,new OperatorRatiocination());
	}
	
	public static final int EXTRACTOR_DATE = 0;
	public static final int EXTRACTOR_INT = 1;
	static{
		mOperatorMap.put(EXTRACTOR_DATE, new OperatorDateExtractor());
		mOperatorMap.put(EXTRACTOR_INT, new OperatorDigitExtractor());
	}
	
	public static final int AUTHOR_ENCRYPT = 100;
	public static final int AUTHOR_DECODE = 101;
	static{
		mOperatorMap.put(AUTHOR_ENCRYPT, new OperatorEncrypt());
		mOperatorMap.put(AUTHOR_DECODE,  new OperatorDecode());
	}
	
	public static final int CONVERTOR_DATE = 200 ; 
	static{
		mOperatorMap.put(CONVERTOR_DATE, new OperatorDateConvert());
	}
	/**
	 * The map is written only in the static blocks, so concurrent callers only read it. param is
	 * passed to the operator unchanged.
	 */
	public static Object getData(int type, Object param){
		IOperator operator = mOperatorMap.get(type);
		if(operator != null)
			return operator.operator(param);
		else
			return null;
	}
}
