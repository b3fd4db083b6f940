/*
 * An enum declaring no constants, so values() returns an empty array.
 */
package com.fenlafen.locate.enums;

public enum PriceEnums {
  ;

}
