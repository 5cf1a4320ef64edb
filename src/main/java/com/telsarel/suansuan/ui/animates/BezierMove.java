/*
 * Declares an empty public class with no fields or methods.
 */
package com.telsarel.suansuan.ui.animates;

public class BezierMove {

}
