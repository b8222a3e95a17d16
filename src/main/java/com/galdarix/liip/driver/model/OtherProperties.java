/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.galdarix.liip.driver.model;

public class OtherProperties {
}
