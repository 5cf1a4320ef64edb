/*
 * Declares an empty class with no fields or methods.
 */
package com.telsarel.suansuan.utils;

public class NumberFormatter {

}
