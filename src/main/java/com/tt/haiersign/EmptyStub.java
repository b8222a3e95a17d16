/*
 * An empty class with no fields or methods.
 */
package com.tt.haiersign;

public class EmptyStub {
}
