/*
 * Random helpers for numbers, array indexes and operator symbols. Most take a digit from
 * Math.random() scaled by 10 and reduce it modulo the number of choices. pickRandomIndexBelow
 * collects the qualifying indexes, then uses randomOneTo to pick one of them.
 */
package com.telsarel.suansuan.utils;

import java.util.Vector;

public class RandomUtils {
	
	public static int randomZeroToTwo() {
		// The scaled digit is 0..9; modulo 3 gives 0, 1 or 2.
		int index = (int) (Math.random() * 10) % 3;
		return index;
	}
	public static int randomOneTo(int num) {
		// For positive num the result is 1..num; for example, num 4 gives floor(random*4 + 1),
		// which lies in 1..4.
		int index = (int) (Math.random() * num+1);
		return index;
	}
	/**
	 * 在给定的数值范围内任意取正数
	 * 
	 * @param low
	 *            随机数的下限
	 * @param high
	 *            随机数的上限
	 * @return 随机数
	 */
	public static int randomBetween(int low, int high) {
		int temp = 0;
		// Draws 1..high, then adds low to any draw below low; for example, low 5, high 10 and a
		// draw of 3 give 8.
		temp = (int) (Math.random() *  high + 1);
		if (temp < low)
			temp += low;
		return temp;
	}
	/**
	 * 
	 * @param select
	 *   待选的数组
	 * @param high
	 *   判断条件，只选择select[i]小于high的下标
	 * @param operationState
	 *   为1时从下标1开始选择，否则从下标0开始
	 * @return  随机选中的下标，-1 :未选择到
	 */
	public static int pickRandomIndexBelow(int[] select,int high,int operationState){
		int index = 0;
		int loopCounter;
		int randomTemp;
		Vector<Integer> temp = new Vector<Integer>();

		// An operationState of 1 leaves index 0 of select out of the candidates.
		if (operationState == 1) {
			loopCounter = 1;
		} else {
			loopCounter = 0;
		}
		for (int i = loopCounter; i < select.length; i++) {
			
			if (select[i] < high) {
				temp.addElement(i);
			}
		}

		Logger.log("CheckPointer", "temp.size():"+temp.size());

		for (int i = 0; i < temp.size(); i++) {
			Logger.log("CheckPointer", "temp[" + i + "]: " + temp.elementAt(i));
		}
		// Maps randomOneTo's 1..n onto positions 0..n-1 of the collected indexes. When nothing was
		// collected, -1 is returned.
		if (temp.size() > 0) {
			randomTemp = temp.size();
			if (randomTemp > 1) {
				index = RandomUtils.randomOneTo(randomTemp) - 1;
				Logger.log("CheckPointer", "value: " + index);

				index = temp.elementAt(index);
			} else {
				index = temp.elementAt(0);
			}
			Logger.log("CheckPointer", "index:"+index);
		} else {
			index = -1;
		}
		temp.removeAllElements();
		return index;
	}

	/**
	 * 随机加法或减法
	 * 
	 * @return 返回值 + / -
	 */
	public static String randomAddOrSub() {
		String op = null;
		// A digit 0..9 modulo 2 chooses between the two symbols.
		int index = (int) (Math.random() * 10) % 2;
		if (index == 0) {
			op = "+";
		} else if (index == 1) {
			op = "-";
		}
		return op;
	}

	/**
	 * 
	 * 随机四则运算的一个，加、减、乘或除
	 * 
	 * @param count
	 *            参与运算的运算个数， 加减乘除
	 * @return 返回值 + / - / * / /
	 */
	public static String randomOperator(int count) {
		String op = null;
		// The digit modulo count selects from the first count symbols in the order + - * /, so a
		// count of 2 gives only + or -. With a count above 4, indexes 4 and up leave op null.
		int index = (int) (Math.random() * 10 % count);
		if (index == 0) {
			op = "+";
		} else if (index == 1) {
			op = "-";
		}else if(index == 2) {
			op = "*";
		}else if(index == 3) {
			op = "/";
		}
		return op;
	}

	/**
	 * 随机乘法或除法
	 * 
	 * @return 返回值 * / /
	 */
	public static String randomMulOrDiv() {
		String op = null;
		int index = (int) (Math.random() * 10) % 2;
		if (index == 0) {
			op = "*";
		} else if (index == 1) {
			op = "/";
		}
		return op;
	}

}
