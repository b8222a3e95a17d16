/*
 * Declares PayCodeActivity as a class with no fields, methods or supertype.
 */
package com.galdarix.liip.driver.ui;

public class PayCodeActivity  {
}
