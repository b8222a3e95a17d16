/*
 * Network classes, each tied to a fixed integer code returned by value(), 0 through 4 in
 * declaration order.
 */
package com.milavan.wireless.im.data;

public enum NetworkType {
  NETWORK_CLASS_UNKNOWN(0),
  NETWORK_WIFI(1),
  NETWORK_CLASS_2_G(2),
  NETWORK_CLASS_3_G(3),
  NETWORK_CLASS_4_G(4);

  private int mValue = 0;

  private NetworkType(int value) {
    mValue = value;
  }

  public int value() {
    return mValue;
  }
}
