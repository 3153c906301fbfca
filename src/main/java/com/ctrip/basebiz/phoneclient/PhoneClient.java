/*
 * Declares an empty public class with no fields or methods.
 */
package com.ctrip.basebiz.phoneclient;

public class PhoneClient {
}
