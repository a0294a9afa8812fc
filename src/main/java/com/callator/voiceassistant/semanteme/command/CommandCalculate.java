/*
 * Answers a spoken calculation request: the expression from the first argument is split into
 * decimal operands and the operator symbols between them, then folded left to right with no
 * operator precedence. The answer goes out through sendAnswerSession, as an integer when whole, or
 * as a fallback message if parsing throws.
 */
package com.callator.voiceassistant.semanteme.command;

import android.content.Context;

import com.base.command.CommandArguments;
import com.base.util.NumberUtil;
import com.callator.base.inf.parse.IVoiceCommand;

public class CommandCalculate extends AbstractVoiceCommand {
	private String[] operators = { "+", "-", "*", "/", "%" } ;
	/**
	 * Codes match operators by index; mappingOperator returns 0 for any other symbol, which no
	 * case handles, so that operand is skipped.
	 */
	private int[] operatorsMapping = { 1, 2, 3, 4, 5 } ;
	
	private String express;

	public CommandCalculate(Context context, CommandArguments args) {
		super(context, args, "CommandCalculate");
		express = args.getArgument(0);
	}

	private double calculate(String s) throws Exception {
		String[] numbers = getNumbers(s);
		String[] operator = getOperator(s);
		double result = NumberUtil.toDouble(numbers[0]);
		// Operators apply strictly in order, so "1.0+2.5*3.0" gives (1.0+2.5)*3.0 = 10.5.
		for (int i = 0; i < operator.length; i++) {
			double num = NumberUtil.toDouble(numbers[i + 1]);
			switch (mappingOperator(operator[i])) {
			case 1:
				result = result + num;
				break;
			case 2:
				result = result - num;
				break;
			case 3:
				result = result * num;
				break;
			case 4:
				result = result / num;
				break;
			case 5:
				result = result % num;
				break;
			}
		}
		return result;
	}

	// Splitting on the decimal numbers leaves the operators between them
	private String[] getOperator(String source) {
		String[] operator = source.split("\\d+\\.\\d+(E(-)?\\d+)?");
		// Drops the piece before the first number, so "1.0+2.5*3.0" splits to "", "+", "*" and
		// leaves "+", "*".
		String[] temp = new String[operator.length - 1];
		for (int i = 0; i < operator.length - 1; i++)
			temp[i] = operator[i + 1];
		return temp;
	}

	private int mappingOperator(String operator) {
		int result = 0;
		for (int i = 0; i < operators.length; i++)
			if (operator.equals(operators[i])) {
				result = operatorsMapping[i];
				break;
			}
		return result;
	}

	@Override
	public IVoiceCommand execute() {
		double re;
		try {
			re = calculate(express);
		} catch (Exception e) {
			sendAnswerSession("我了个去，您是要我计算吗,我看不懂这个算式呢！");
			return null;
		}
		if (re == (int) re) {
			sendAnswerSession("结果是" + (int) re);
		} else {
			sendAnswerSession("结果是" + new Double(re));
		}
		return null;
	}

	public String[] getNumbers(String str) {
		String[] nums = str.split("\\+|-|\\*|/|%");
		int index = 0;
		int length = nums.length;
		for (int i = 0; i < nums.length; i++) {
			// A negative exponent was split at its minus sign; join it back
			if (nums[i].endsWith("E")) {
				// "1.5E-3+2.0" splits to "1.5E", "3", "2.0"; this makes "1.5E-3", "", "2.0", and
				// the loop below removes the empty slot.
				nums[i] = nums[i] + "-" + nums[i + 1];
				nums[i + 1] = "";
				i += 1;
				length--;
			}
		}
		String[] nums2 = new String[length];
		for (int i = 0; i < nums.length; i++) {
			if (!"".equals(nums[i])) {
				nums2[index] = nums[i];
				index++;
			}
		}
		return nums2;
	}
}
