/*
 * Declares an empty public class with no fields or methods.
 */
package com.landerex;

public class readme {
}
