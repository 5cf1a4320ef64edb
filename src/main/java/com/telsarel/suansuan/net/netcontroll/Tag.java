/*
 * Public class with no fields or methods.
 */
package com.telsarel.suansuan.net.netcontroll;

public class Tag {
}
