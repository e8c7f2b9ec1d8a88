/*
 * Empty public class with no fields, methods or state.
 */
package com.melretia.factory;

public class DataBindingInfo {
}
