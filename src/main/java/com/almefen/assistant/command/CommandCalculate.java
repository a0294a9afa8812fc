/*
 * Evaluates a spoken arithmetic expression taken from the first command argument and speaks the
 * result. excute passes the stored source to calculate, which pairs the numbers from getNumbers
 * with the operators from getOperator and folds them strictly left to right, so there is no
 * operator precedence. Any exception during evaluation produces a fixed error reply instead of a
 * result.
 */
package com.almefen.assistant.command;

import android.content.Context;
import android.os.Handler;

import com.base.command.CommandArgs;
import com.base.util.NumberParser;

import java.util.regex.Matcher;

public class CommandCalculate extends VoiceCommand {
	private  String[] operator = { "+", "-", "*", "/", "%" };
	private int[] mappingop = { 1, 2, 3, 4, 5 };
	private String mSource;
	public CommandCalculate(String tag, int action, Handler Handler,
			Context context, Matcher matcher) {
		super("CommandCalculate", action, Handler, context);
	}

	public CommandCalculate(String tag, int action, Matcher matcher,
			Handler Handler, Context context, boolean dynamic) {
		super("CommandCalculate", action, matcher, Handler, context, dynamic);
	}

	public CommandCalculate(String tag, int action, Handler Handler,
			Context context, String cmds) {
		super("CommandCalculate", action, Handler, context);
	}

	
	
	public CommandCalculate(int flags, Handler handler, Context context,
			CommandArgs cmdArgs) {
		super(flags, handler, context, cmdArgs);
		// The expression text is the first argument; excute relies on it being set here.
		mSource = cmdArgs.getArgument(0);
	}

	/**
	 * Example: "2.0+3.0*4.0" gives numbers [2.0, 3.0, 4.0] and operators [+, *], so the result is
	 * (2+3)*4 = 20, not 14.
	 */
	public double calculate(String exp) {
		double ret = 0;
		String[] numbers = getNumbers(exp);
		String[] opred = getOperator(exp);
		ret=NumberParser.parseDouble(numbers[0]);
		for (int i = 0; i < opred.length; i++) {
			double b=NumberParser.parseDouble(numbers[i+1]);
			// An operator that is not in the table maps to 0, matches no case and leaves the
			// running result unchanged.
			switch (mappingOperator(opred[i])) {
			case 1:
				ret += b;
				break;
			case 2:
				ret -=b;
				break;
			case 3:
				ret *= b;
				break;
			case 4:
				ret /= b;
				break;
			case 5:
				ret %= b;
				break;
			}
		}
		return ret;

	}
	@Override
	public VoiceCommand excute(){
		double result;
		try {
			result = calculate(mSource);
		} catch (Exception e) {
			sendAnswerSession("我了个去，您是要我计算吗,我看不懂这个算式呢！");
			return null;
		}
		// A whole result is spoken without a fraction, so 20.0 is read as "20".
		if(result == (int)result){
			sendAnswerSession("结果是" + (int)result);
		}else{
			sendAnswerSession("结果是" + new Double(result));
		}
		return null;
	}

	public String[] getNumbers(String exp) {
		// Splits on every operator character, so the pieces are the operands in order.
		String[] src = exp.split("\\+|-|\\*|/|%");
		int len = src.length;
		// A number in exponent form such as 1.5E-3 was split at its '-', so glue it back together.
		for (int i = 0; i < src.length; i++) {
			if (src[i].endsWith("E")) {
				src[i] += "-" + src[i+1];
				src[i+1]="";
				len--;
				i++;
			}
		}
		String[] numbers = new String[len];
		int index = 0;
		for (int j = 0; j < src.length; j++) {
			if (!"".equals(src[j])) {
				numbers[index] = src[j];
				index++;
			}
		}
		return numbers;
	}
   
	public String[] getOperator(String exp) {
		// Splits on decimal literals such as 1.5 or 1.5E-3, leaving the operators between them;
		// the leading piece before the first number is dropped.
		String[] src=exp.split("\\d+\\.\\d+(E(-)?\\d+)?");
		String[] dst=new String[src.length-1];
		for (int i = 0; i < src.length-1; i++) {
			dst[i]=src[i+1];
		}
		
		return dst;
	}

	public int mappingOperator(String op) {
		// Stays 0 when op matches nothing in operator.
		int ooo = 0;
		for (int i = 0; i < operator.length; i++) {
			if (op.equals(operator[i])) {
				ooo = mappingop[i];
				break;
			}
		}
		return ooo;
	}
	
}
