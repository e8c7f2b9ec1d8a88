/*
 * Declares an empty model type with no fields or behavior.
 */
package com.melretia.model;

public class CheckBrivotecModel {
}
