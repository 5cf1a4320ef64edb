/*
 * Integer checks used to pick arithmetic operands: a trial-division primality test, plus two
 * divisibility tests that build on it and also reject zero and primes.
 */
package com.telsarel.suansuan.utils;

public class OperationUtils {
	
	/**
	 * 判断给定的数是否为质数
	 * 
	 * @param temp
	 *            需要在质数数和非质数数之间进行选择的数
	 * @return 当 true为质数时，false为非质数
	 */
	public static boolean isPrime(int temp) {
		boolean result = true;
		// Values below 2 start as non-prime. The loop then tries divisors from 2 up to temp/2; for
		// example, 9 stops at i=3.
		int isPrime = temp > 1 ? 1 : 0;
		for (int i = 2; i <= temp / 2; i++) {
			if (temp % i == 0) {
				isPrime = 0;
				break;
			}
		}
		if (isPrime == 1)
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * 判断被除数是否为一位数因子的整数倍（不超过因子的9倍），且被除数不为0也不为质数
	 * 
	 * @param divisor_digit
	 *            因子，取值为1到9
	 * @param dividend
	 *            被除数
	 * @return 满足上述条件时为true，否则为false
	 */
	public static boolean isDigitFactor(int dividend, int divisor_digit) {
		boolean result = false;
		// For example, dividend 12 with divisor 4 returns true: 12 ≤ 36, 12 is not prime, and 12 %
		// 4 == 0. Dividend 7 fails because it is prime.
		if (divisor_digit <= 9 && divisor_digit != 0 && dividend <= divisor_digit * 9 && dividend != 0
				&& !isPrime(dividend) && dividend % divisor_digit == 0)
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * 判断被除数是否为因子的整数倍，且被除数不为0也不为质数
	 * 
	 * @param dividend
	 *            被除数
	 * @param divisor_digit
	 *            因子，不为0
	 * @return 满足上述条件时为true，否则为false
	 */
	public static boolean isDivisorNotPrime(int dividend, int divisor_digit) {
		boolean result = false;
		if (divisor_digit != 0 && dividend != 0 && !isPrime(dividend)
				&& dividend % divisor_digit == 0)
			result = true;
		else
			result = false;
		return result;
	}
}
